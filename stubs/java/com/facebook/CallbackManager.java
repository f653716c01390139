// Stand-in for the Facebook SDK's CallbackManager: log-in and dialogs register here under their own
// request codes; the activity result that the host hands in decides the callback: RESULT_OK is a
// success, RESULT_CANCELED a cancel, any other code an error. Other request codes are not taken.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    /** What a log-in or dialog makes of its activity's OK result. */
    public interface Outcome<RESULT> {
        RESULT onResultOk(Intent data);
    }

    private interface Handler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();

    public <RESULT> void registerCallback(int requestCode, final Outcome<RESULT> outcome, final FacebookCallback<RESULT> callback) {
        handlers.put(requestCode, new Handler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) callback.onSuccess(outcome.onResultOk(data));
                else if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
                else callback.onError(new FacebookException("Dialog ended with result code " + resultCode));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) return false;
        handler.onResult(resultCode, data);
        return true;
    }
}
