// Stand-in for the Facebook SDK's FacebookSdk: keeps the application context it is initialized with;
// log-in, dialogs and graph requests refuse to run before that.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext = null;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void checkInitialized() {
        if (applicationContext == null) throw new FacebookException("The SDK has not been initialized");
    }
}
