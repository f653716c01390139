/*
 * Passes Android application and activity lifecycle events, in a fixed order, to the Facebook,
 * InAppPurchase and AdsGateway modules. It also holds a global switch for debug logging.
 */
package com.jalvenex;

import android.content.Intent;
import android.util.Log;

import com.jalvenex.Facebook.Facebook;
import com.jalvenex.Gateway.AdsGateway;
import com.jalvenex.InAppPurchase.InAppPurchase;

/** CORE (forwards application and activity lifecycle events to the libraries) */
public class JalvenexLibs {

    /**
     * Defaults to false, so LOG prints nothing until this is set.
     */
    public static boolean isLogEnabled;

    public static void onAppCreate() {
        LOG("Core", "AppApplication.onCreate");
        // Only Facebook receives the application-level create event.
        Facebook.onAppCreate();
    }

    public static void onCreate() {
        LOG("Core", "AppActivity.onCreate");
        Facebook.onCreate();
        InAppPurchase.onCreate();
        AdsGateway.onCreate();
    }

    public static void onResume() {
        LOG("Core", "AppActivity.onResume");
        Facebook.onResume();
        AdsGateway.onResume();
    }

    public static void onPause() {
        LOG("Core", "AppActivity.onPause");
        Facebook.onPause();
        AdsGateway.onPause();
    }

    public static void onDestroy() {
        LOG("Core", "AppActivity.onDestroy");
        Facebook.onDestroy();
        InAppPurchase.onDestroy();
        AdsGateway.onDestroy();
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG("Core", "AppActivity.onActivityResult");
        // Facebook is asked first. The first module that handles the result stops the chain, and
        // false means neither module claimed it.
        if (Facebook.onActivityResult(requestCode, resultCode, data)) return true;
        if (InAppPurchase.onActivityResult(requestCode, resultCode, data)) return true;
        return false;
    }

    // STATIC LOG
    public static void LOG(String TAG, String message) {
        if (!isLogEnabled) return;
        // The tag gets the prefix "DukLib.", so "Core" is logged as "DukLib.Core" at debug level.
        Log.d("DukLib."+TAG, message);
    }

}
