// Stand-in for the Facebook SDK's LoginManager: log-in starts the log-in activity for result on the given
// activity; when its OK result comes back through the CallbackManager, the current access token is made
// with the asked permissions. Log-out drops the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    private static final int REQUEST_CODE = 0xFB01;

    private static LoginManager instance = null;

    private ArrayList<String> askedPermissions = new ArrayList<String>();

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Outcome<LoginResult>() {
            @Override
            public LoginResult onResultOk(Intent data) {
                AccessToken.setCurrentAccessToken(new AccessToken(askedPermissions));
                return new LoginResult(AccessToken.getCurrentAccessToken());
            }
        }, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookSdk.checkInitialized();
        askedPermissions = new ArrayList<String>(permissions);
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", askedPermissions), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
