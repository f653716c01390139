/*
 * Stores the running Application in a static that shared() returns, then starts the Jalvenex
 * libraries during onCreate.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import com.jalvenex.JalvenexLibs;

public class AppApplication extends Application {

    private static AppApplication sInstance = null;

    public static AppApplication shared() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        JalvenexLibs.onAppCreate();
    }
}
