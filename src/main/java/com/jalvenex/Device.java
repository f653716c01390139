/*
 * Returns a device attribute chosen by a string key: the Android ID, a "::"-joined manufacturer,
 * model, device and product string, or the OS release. Unknown keys and any exception return "".
 */
package com.jalvenex;

import android.os.Build;
import android.provider.Settings;

import org.cocos2dx.cpp.AppActivity;

public class Device {
    public static String getDeviceAttrByKey(String key) {
        String ret = "";
        try {
            if (key.equals("DeviceId")) {
                // The Android ID is read through the shared activity's ContentResolver. Throwing
                // here lands in the catch block, so the result is "".
                if (AppActivity.shared() == null) throw new Exception("SharedActivity is NULL");
                ret = Settings.Secure.getString(AppActivity.shared().getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null ID becomes "undefined", which is different from the "" returned on
                // failure.
                if (ret == null) ret = "undefined";
            } else if (key.equals("DeviceName")) {
                // Produces four parts, for example "Maker::Model::device::product".
                ret = Build.MANUFACTURER +"::"+ Build.MODEL;
                ret += "::"+ Build.DEVICE;
                ret += "::"+ Build.PRODUCT;
            } else if (key.equals("SystemVersion")) {
                ret = String.valueOf(Build.VERSION.RELEASE);
            }
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }
}
