package com.belnebex.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The user's ids: inner (made on first use and kept), server (given by the server), custom (set by
 * the app and kept) and the Google advertising id. Getters give "" when an id is unknown.
 */
public class User {

    private static final String TAG = "Core.User";
    private static final String PREFS_NAME = "BelneBex.User";
    private static final String PREF_INNER_ID = "innerId";
    private static final String PREF_CUSTOM_ID = "customId";

    private static User sInstance;

    public static synchronized User getInstance() {
        if (sInstance == null) {
            sInstance = new User();
        }
        return sInstance;
    }

    private User() {

    }

    private String userInnerId = null;
    private String userServerId = "";
    private String userCustomId = null;
    private volatile String googleAdId = null;

    private SharedPreferences getPreferences() {
        return Controller.getInstance().getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized String getUserInnerId() {
        try {
            if (userInnerId == null) {
                String innerId = getPreferences().getString(PREF_INNER_ID, "");
                if (UtilsString.isNullOrEmpty(innerId)) {
                    innerId = UtilsString.generateRandomString(32);
                    getPreferences().edit().putString(PREF_INNER_ID, innerId).apply();
                }
                userInnerId = innerId;
            }
            return userInnerId;
        } catch (Exception e) {
            Logger.exception(TAG, "getUserInnerId", e);
            return "";
        }
    }

    public synchronized String getUserServerId() {
        return userServerId;
    }

    synchronized void setUserServerId(String userServerId) {
        this.userServerId = userServerId;
    }

    public synchronized String getUserCustomId() {
        try {
            if (userCustomId == null)
                userCustomId = getPreferences().getString(PREF_CUSTOM_ID, "");
            return userCustomId;
        } catch (Exception e) {
            Logger.exception(TAG, "getUserCustomId", e);
            return "";
        }
    }

    public synchronized void setUserCustomId(String userCustomId) {
        try {
            this.userCustomId = userCustomId == null ? "" : userCustomId;
            getPreferences().edit().putString(PREF_CUSTOM_ID, this.userCustomId).apply();
        } catch (Exception e) {
            Logger.exception(TAG, "setUserCustomId", e);
        }
    }

    /**
     * Asks Play services once per process; "" while it is unavailable (asked again next time).
     * Play services may block, so this runs on SyncTask's background thread, without holding the
     * lock that the main thread's calls take.
     */
    public String getGoogleAdId() {
        try {
            if (googleAdId == null)
                googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(Controller.getInstance().getAppContext()).getId();
            return googleAdId == null ? "" : googleAdId;
        } catch (Exception e) {
            Logger.debug(TAG, "getGoogleAdId", String.valueOf(e.getMessage()));
            return "";
        }
    }
}
