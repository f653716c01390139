// Stand-in for the Facebook SDK's ShareDialog: a link share with an http(s) link can be shown; its OK
// result is the shared post.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends DialogForResult<ShareLinkContent, ShareDialog.Result> {

    private static final String ACTION = "com.facebook.standin.SHARE";
    private static final int REQUEST_CODE = 0xFB03;

    public ShareDialog(Activity activity) {
        super(activity, ACTION, REQUEST_CODE);
    }

    @Override
    public boolean canShow(ShareLinkContent content) {
        if (content == null) return false;
        String scheme = Uri.parse(String.valueOf(content.getParameters().getString("link"))).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    Bundle parametersOf(ShareLinkContent content) {
        return content.getParameters();
    }

    @Override
    Result resultOf(Bundle shown, Intent data) {
        return new Result();
    }

    public static final class Result {
        Result() {
        }
    }
}
