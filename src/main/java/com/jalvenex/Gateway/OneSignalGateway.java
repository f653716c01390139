/*
 * Starts the OneSignal push service once against the shared application and reports the push user
 * id to native code through a callback. A successful startSession must come before getPushUserId,
 * or the callback receives "#ServiceNotStarted". The static flag that both methods read is set
 * only when setup completes, so a failed start leaves it false and a later call retries.
 */
package com.jalvenex.Gateway;

import com.onesignal.OneSignal;

import org.cocos2dx.cpp.AppApplication;

public class OneSignalGateway {

    static private boolean isSessionStarted = false;

    // PUBLIC |==============================

    // Init service
    static public void startSession() {
        // Ensure already started
        if (isSessionStarted) return;

        try {
            // Check share context
            if(AppApplication.shared() == null) {
                // Throwing here sends a null application into the catch, which keeps the flag
                // false.
                throw new Exception("SharedApplication is NULL");
            }

            // Init OneSignal
            OneSignal.startInit(AppApplication.shared())
                    .init();

            // Enable floating or in-app alerts
            OneSignal.enableInAppAlertNotification(true);

            isSessionStarted = true;
        } catch (Exception e) {
            isSessionStarted = false;
        }
    }

    // Get user unique key
    static public void getPushUserId() {
        // Ensure service already started
        if (!isSessionStarted) {
            getPushUserIdDidDetected("#ServiceNotStarted");
            return;
        }

        try {
            // Detect UID key
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String userId, String registrationId) {
                    getPushUserIdDidDetected(userId);
                }
            });
        } catch (Exception e) {
            // The same native receiver gets both real ids and these "#"-prefixed marker strings.
            getPushUserIdDidDetected("#FailedToDetect");
        }
    }

    // NATIVE |==============================

    protected static native void getPushUserIdDidDetected(String uid);
}
