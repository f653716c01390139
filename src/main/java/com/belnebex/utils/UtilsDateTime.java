package com.belnebex.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UtilsDateTime {

    // Wall-clock time when the class loaded; from there time runs on the monotonic clock, so
    // intervals don't jump when the device's clock is set
    private static final long START_WALL_MS = System.currentTimeMillis();
    private static final long START_ELAPSED_MS = SystemClock.elapsedRealtime();

    /**
     * Now in UTC, e.g. "2026-08-01 12:30:05".
     */
    public static String getDateTimeNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static long getTsMsNow() {
        return START_WALL_MS + SystemClock.elapsedRealtime() - START_ELAPSED_MS;
    }

    /**
     * Seconds from the given timestamp (ms, as from getTsMsNow) to now.
     */
    public static float getSecondsAfterTsMs(long tsMs) {
        return (getTsMsNow() - tsMs) / 1000f;
    }
}
