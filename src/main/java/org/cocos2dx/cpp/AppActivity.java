package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvenex.JalvenexLibs;

public class AppActivity extends Activity {

    // Null before onCreate and after onDestroy
    private static AppActivity sInstance = null;

    public static AppActivity shared() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        JalvenexLibs.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JalvenexLibs.onResume();
    }

    @Override
    protected void onPause() {
        JalvenexLibs.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A newer activity may already be current; the libraries then stay with it
        if (sInstance == this) {
            JalvenexLibs.onDestroy();
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The libraries take their own results; the rest go to the default handling
        if (!JalvenexLibs.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
