package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the OneSignal push SDK (not in this repo): init gives this install a push user id,
 * kept in SharedPreferences; idsAvailable answers with it on the main thread. No push service is
 * reached and there is no registration id.
 */
public class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            SharedPreferences prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            userId = prefs.getString("userId", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("userId", userId).apply();
            }
        }
    }

    private static String userId = null;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void enableInAppAlertNotification(boolean enable) {
        // No notifications arrive here, so there is nothing to show in the app.
    }

    public static void idsAvailable(final IdsAvailableHandler handler) {
        if (userId == null) throw new IllegalStateException("OneSignal.init() was not called");
        final String id = userId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(id, null);
            }
        });
    }
}
