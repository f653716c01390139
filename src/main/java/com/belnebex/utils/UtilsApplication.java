/*
 * Reads package data from Controller's application context and device data from Build. Before
 * Controller is initialized, getInstance gives null, so the package readers log the exception and
 * give "", while the Build readers still work.
 */
package com.belnebex.utils;

import android.content.Context;
import android.os.Build;

import com.belnebex.core.Controller;
import com.belnebex.core.Logger;

/**
 * The app and device fields that SyncTask sends. Each gives "" when it cannot be read.
 */
public class UtilsApplication {

    private static final String TAG = "Utils.UtilsApplication";

    public static String getBundleId() {
        try {
            return Controller.getInstance().getAppContext().getPackageName();
        } catch (Exception e) {
            Logger.exception(TAG, "getBundleId", e);
            return "";
        }
    }

    public static String getVersion() {
        try {
            Context context = Controller.getInstance().getAppContext();
            // Flags 0 ask for no extra package data; versionName alone is read.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null when the manifest sets none.
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            Logger.exception(TAG, "getVersion", e);
            return "";
        }
    }

    public static String getOsLevel() {
        // The API level as text, read from Build without a context.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static String getDeviceModel() {
        // Manufacturer and model joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
