/*
 * Starts and ends a Facebook session for the game through the SDK's LoginManager and reports
 * log-in outcomes to Gateway. login needs AppActivity.shared() to be set, registers a result
 * callback on the shared Facebook._callbackManager and then opens the log-in flow; its boolean
 * says only whether the flow started. isLoggedIn reads the SDK's current access token.
 */
package com.jalvenex.Facebook;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class Login {

    /**
     * Returns true once the log-in is started. The outcome arrives later through onLoginSuccess or
     * onLoginFailed.
     */
    public static boolean login(List<String> permissions) {
        Facebook.LOG("Login.login: " + permissions);
        try {
            // Without an activity there is nothing to show the log-in from; the throw lands in the
            // catch below, so the caller gets false and no Gateway callback ever runs.
            if (AppActivity.shared() == null) throw new Exception("SharedActivity is NULL");
            // The callback is registered before the flow opens, and it runs only once the
            // activity's result is passed on to Facebook._callbackManager.
            LoginManager.getInstance().registerCallback(
                    Facebook._callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            Facebook.LOG("Login.onSuccess: permissions=" + result.getAccessToken().getPermissions());
                            Gateway.onLoginSuccess();
                        }
                        @Override
                        public void onCancel() {
                            Facebook.LOG("Login.onCancel");
                            // A cancel goes through the same failure path as an error, told apart
                            // only by the text "cancelled".
                            Gateway.onLoginFailed("cancelled");
                        }
                        @Override
                        public void onError(FacebookException error) {
                            Facebook.LOG("Login.onError=" + error.getLocalizedMessage());
                            Gateway.onLoginFailed(error.getLocalizedMessage());
                        }
                    });
            LoginManager.getInstance().logInWithReadPermissions(AppActivity.shared(), permissions);
            return true;
        } catch (Exception ex) {
            Facebook.LOG("Login.login.Error=" + ex.getLocalizedMessage());
            return false;
        }
    }

    public static boolean isLoggedIn() {
        // Only asks whether the SDK holds a current token; nothing is refreshed or checked with
        // the server.
        return AccessToken.getCurrentAccessToken() != null;
    }

    public static boolean logout() {
        Facebook.LOG("Login.logout");
        try {
            LoginManager.getInstance().logOut();
            return true;
        } catch (Exception ex) {
            Facebook.LOG("Login.logout.Error=" + ex.getLocalizedMessage());
            return false;
        }
    }

}
