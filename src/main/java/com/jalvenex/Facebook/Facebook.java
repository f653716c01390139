package com.jalvenex.Facebook;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.jalvenex.JalvenexLibs;

import org.cocos2dx.cpp.AppApplication;

/** Facebook SDK setup and lifecycle; dialog results come back through _callbackManager. */
public class Facebook {

    public static CallbackManager _callbackManager = null;

    public static void onAppCreate() {
        LOG("onAppCreate");
        try {
            if (AppApplication.shared() == null) throw new Exception("SharedApplication is NULL");
            FacebookSdk.sdkInitialize(AppApplication.shared());
        } catch (Exception e) {
            LOG("onAppCreate: ERROR: " + e.getMessage());
        }
    }

    public static void onCreate() {
        LOG("onCreate");
        // Kept across activities, so a log-in or dialog that a new activity ends still reports back
        if (_callbackManager == null) _callbackManager = new CallbackManager();
    }

    public static void onResume() {
        LOG("onResume");
    }

    public static void onPause() {
        LOG("onPause");
    }

    public static void onDestroy() {
        LOG("onDestroy");
    }

    /** Returns true when the result belongs to a Facebook log-in or dialog. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG("onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        try {
            if (_callbackManager == null) return false;
            return _callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LOG("onActivityResult: ERROR: " + e.getMessage());
            return false;
        }
    }

    // STATIC LOG
    public static void LOG(String message) {
        JalvenexLibs.LOG("Facebook", message);
    }
}
