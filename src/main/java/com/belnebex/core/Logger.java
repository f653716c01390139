/*
 * Each line carries the method name ahead of the message, e.g. "initialize: Controller
 * initialized".
 */
package com.belnebex.core;

import android.util.Log;

/**
 * Writes to logcat under "BelneBex." + tag. Errors always, debug lines only while setDebugLog(true).
 */
public class Logger {

    private static final String TAG_PREFIX = "BelneBex.";
    /**
     * Volatile, so a call to setDebugLog on one thread is seen by logging on any other.
     */
    private static volatile boolean debugLogEnabled = false;

    public static void setDebugLog(boolean enable) {
        debugLogEnabled = enable;
    }

    public static void debug(String tag, String method, String message) {
        if (!debugLogEnabled) return;
        Log.d(TAG_PREFIX + tag, method + ": " + message);
    }

    public static void error(String tag, String method, String message) {
        Log.e(TAG_PREFIX + tag, method + ": " + message);
    }

    public static void exception(String tag, String method, Exception e) {
        // Passing the exception as the third argument also writes its stack trace.
        Log.e(TAG_PREFIX + tag, method + ": " + e, e);
    }
}
