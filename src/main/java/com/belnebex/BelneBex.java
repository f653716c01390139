package com.belnebex;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.core.Sync;
import com.belnebex.core.User;
import com.belnebex.utils.UtilsString;

/**
 * Static entry point. Every call except setDebugLog and the lifecycle hooks needs
 * setAppIdAndSecret to have stored a non-empty AppId first. Errors are logged, never thrown to the
 * caller.
 */
public class BelneBex {

    private static final String TAG = "BelneBex";
    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * Method to set your AppKey & AppSecret.
     *
     * @param appKey                    Your unique AppKey.
     * @param appSecret                 Your unique AppSecret.
     * @param appDefaultOrientation     Your application default orientation.
     */
    public static void setAppIdAndSecret(@NonNull Context appContext, String appKey, String appSecret, Orientation appDefaultOrientation) {
        // if AppId already initialized
        if (!UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId)) {
            // Only the first successful call takes effect. Later calls with other keys or another
            // orientation are ignored.
            return;
        }

        try {
            // Controller is set up before the keys are checked, so it exists even when the keys
            // are rejected. In that case AppId stays empty and a later call can retry.
            Controller.initializeInstance(appContext);

            if (UtilsString.isNullOrEmpty(appKey)) throw new Exception("AppKey cannot be null of empty");
            if (UtilsString.isNullOrEmpty(appSecret)) throw new Exception("AppSecret cannot be null");

            // A non-empty AppId is the "initialized" flag the other methods test.
            Cfg.BelneBex_AppId = appKey;
            Cfg.BelneBex_AppSecret = appSecret;
            Cfg.AppOrientation = appDefaultOrientation;

            Logger.debug(TAG, "setAppIdAndSecret", "Successfully initialized");
        } catch (Exception e) {
            Logger.error(TAG, "setAppIdAndSecret", e.getMessage());
        }
    }

    /**
     * Method to be called in activity onCreate() method.
     *
     * @param activity Current activity instance.
     */
    public static void onCreate(@NonNull Activity activity) {
        // Controller is initialized here too, so getInstance() below does not depend on
        // setAppIdAndSecret having run first.
        Controller.initializeInstance(activity.getApplicationContext());
        Controller.getInstance().onActivityCreate(activity);
    }

    /**
     * Method to be called in activity onResume() method.
     *
     * @param activity Current activity instance.
     */
    public static void onResume(@NonNull Activity activity) {
        Controller.initializeInstance(activity.getApplicationContext());
        Controller.getInstance().onActivityResume(activity);
    }

    /**
     * Method to be called in activity onPause() method.
     *
     * @param activity Current activity instance.
     */
    public static void onPause(@NonNull Activity activity) {
        Controller.initializeInstance(activity.getApplicationContext());
        Controller.getInstance().onActivityPause(activity);
    }

    /**
     * Method to be called in activity onDestroy() method.
     *
     * @param activity Current activity instance.
     */
    public static void onDestroy(@NonNull Activity activity) {
        Controller.initializeInstance(activity.getApplicationContext());
        Controller.getInstance().onActivityDestroy(activity);
    }

    /**
     * Method to match global app user, for your internal user id.
     *
     * @param userCustomId User id.
     */
    public static void setUserCustomId(String userCustomId) {
        try {
            // An empty AppId means setAppIdAndSecret never succeeded. The call is only logged and
            // dropped.
            if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId)) {
                throw new Exception("Require set AppId & AppSecret before call setUserCustomId() method");
            }

            User.getInstance().setUserCustomId(userCustomId);
        } catch (Exception e) {
            Logger.error(TAG, "InitializeRequired", e.getMessage());
        }
    }

    /**
     * Method to get your internal UserId.
     *
     * @return The UserCustomId if it exists in BelneBex.
     */
    public static String getUserCustomId() {
        try {
            if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId)) {
                throw new Exception("Require set AppId & AppSecret before call getUserCustomId() method");
            }

            return User.getInstance().getUserCustomId();
        } catch (Exception e) {
            Logger.error(TAG, "InitializeRequired", e.getMessage());
            // Returns an empty string, not null, when not initialized or on any error.
            return "";
        }
    }

    /**
     * Method to request InAppPurchase by app server.
     *
     * @param productId     ProductId of bought in-app item.
     * @param productCost   Cost of bought in-app item
     * @param currency      Currency.
     */
    public static void fixInAppPurchase(String productId, float productCost, String currency) {
        try {
            if (UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId)) {
                throw new Exception("Require set AppId & AppSecret before call fixInAppPurchase() method");
            }

            // Only the initialized check guards this call. productId, cost and currency are passed
            // on without checks.
            Sync.getInstance().sendInAppPurchaseNotifyRequest(productId, productCost, currency);
        } catch (Exception e) {
            Logger.error(TAG, "InitializeRequired", e.getMessage());
        }
    }

    /**
     * Method to write BelneBex logs to console/logcat.
     *
     * @param enable            Whether BelneBex should write logs.
     */
    public static void setDebugLog(boolean enable){
        Logger.setDebugLog(enable);
    }

}
