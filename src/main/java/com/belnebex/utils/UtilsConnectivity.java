/*
 * Reads the active network from ConnectivityManager through Controller's application context, so
 * before Controller is initialized the lookup throws and the result is "none".
 */
package com.belnebex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnebex.core.Controller;
import com.belnebex.core.Logger;

import java.util.Locale;

public class UtilsConnectivity {

    private static final String TAG = "Utils.UtilsConnectivity";

    /**
     * "wifi", "mobile" or "none"; another connected network gives its type name, e.g. "ethernet".
     */
    public static String getConnectionType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) Controller.getInstance()
                    .getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no default network.
            if (networkInfo == null || !networkInfo.isConnected()) return "none";

            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "mobile";
                default:
                    // String.valueOf turns a null type name into "null", and Locale.US keeps the
                    // lowercase form the same in every device locale.
                    return String.valueOf(networkInfo.getTypeName()).toLowerCase(Locale.US);
            }
        } catch (Exception e) {
            // Any failure reads as no connection.
            Logger.exception(TAG, "getConnectionType", e);
            return "none";
        }
    }
}
