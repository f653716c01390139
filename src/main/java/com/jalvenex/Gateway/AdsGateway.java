/*
 * Forwards the activity's lifecycle to the BelneBex ad SDK. onCreate sets the app keys from
 * AppConfig, with landscape orientation, before the SDK's own onCreate; the other three methods
 * pass AppActivity.shared() straight on. Every method only logs its exception, so a failing ad SDK
 * never stops the caller.
 */
package com.jalvenex.Gateway;

import com.belnebex.BelneBex;
import com.jalvenex.AppConfig;
import com.jalvenex.JalvenexLibs;

import org.cocos2dx.cpp.AppActivity;

/** Wires the BelneBex ad SDK into the activity lifecycle with AppConfig's keys. */
public class AdsGateway {

    public static void onCreate() {
        LOG("onCreate");
        try {
            // Checked here only: without an activity the keys are never set and the SDK's onCreate
            // is skipped.
            if (AppActivity.shared() == null) throw new Exception("SharedActivity is NULL");
            BelneBex.setAppIdAndSecret(AppActivity.shared(), AppConfig.BelneBex_appId, AppConfig.BelneBex_appSecret, BelneBex.Orientation.LANDSCAPE);
            BelneBex.onCreate(AppActivity.shared());
        } catch (Exception e) {
            LOG("onCreate: ERROR: " + e.getMessage());
        }
    }

    public static void onResume() {
        LOG("onResume");
        try {
            BelneBex.onResume(AppActivity.shared());
        } catch (Exception e) {
            LOG("onResume: ERROR: " + e.getMessage());
        }
    }

    public static void onPause() {
        LOG("onPause");
        try {
            BelneBex.onPause(AppActivity.shared());
        } catch (Exception e) {
            LOG("onPause: ERROR: " + e.getMessage());
        }
    }

    public static void onDestroy() {
        LOG("onDestroy");
        try {
            BelneBex.onDestroy(AppActivity.shared());
        } catch (Exception e) {
            LOG("onDestroy: ERROR: " + e.getMessage());
        }
    }

    protected static void LOG(String message) {
        JalvenexLibs.LOG("AdsGateway", message);
    }
}
