// Stand-in for the Facebook SDK's GameRequestDialog: a request with a message can be shown; its OK result
// gives a new request id and the recipients that were asked.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.share.model.GameRequestContent;

import java.util.List;
import java.util.Random;

/**
 * Shows requests that carry a message; an OK result gives a random request id and the "to"
 * recipients.
 */
public class GameRequestDialog extends DialogForResult<GameRequestContent, GameRequestDialog.Result> {

    private static final String ACTION = "com.facebook.standin.GAME_REQUEST";
    private static final int REQUEST_CODE = 0xFB02;

    private static final Random random = new Random();

    public GameRequestDialog(Activity activity) {
        super(activity, ACTION, REQUEST_CODE);
    }

    @Override
    public boolean canShow(GameRequestContent content) {
        return content != null && !TextUtils.isEmpty(content.getParameters().getString("message"));
    }

    @Override
    Bundle parametersOf(GameRequestContent content) {
        return content.getParameters();
    }

    @Override
    Result resultOf(Bundle shown, Intent data) {
        // Random, unlike the real SDK, where Facebook's servers issue the id.
        String requestId = String.valueOf(1000000000L + random.nextInt(Integer.MAX_VALUE));
        return new Result(requestId, shown.getStringArrayList("to"));
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
