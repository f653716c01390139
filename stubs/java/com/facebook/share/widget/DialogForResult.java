// Stand-in for the Facebook SDK's dialog plumbing: show starts the dialog's activity for result on the
// given activity, with the content's parameters as extras; the result that the host hands back through
// the CallbackManager ends the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

public abstract class DialogForResult<CONTENT, RESULT> {

    private final Activity activity;
    private final String action;
    private final int requestCode;
    private Bundle shown = new Bundle();

    DialogForResult(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public abstract boolean canShow(CONTENT content);

    abstract Bundle parametersOf(CONTENT content);

    abstract RESULT resultOf(Bundle shown, Intent data);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, new CallbackManager.Outcome<RESULT>() {
            @Override
            public RESULT onResultOk(Intent data) {
                return resultOf(shown, data);
            }
        }, callback);
    }

    public void show(CONTENT content) {
        FacebookSdk.checkInitialized();
        if (!canShow(content)) throw new FacebookException("The dialog cannot show this content");
        shown = parametersOf(content);
        activity.startActivityForResult(new Intent(action).putExtras(shown), requestCode);
    }
}
