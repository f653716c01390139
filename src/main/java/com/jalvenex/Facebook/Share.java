/*
 * Shows Facebook's share dialog for a link and reports the user's outcome to Gateway.
 * shareViaDialog needs AppActivity.shared(), builds the link content from its five strings, checks
 * that the dialog can show it, registers a result callback on the shared Facebook._callbackManager
 * and only then shows it. Any exception on that path, including the dialog refusing the content,
 * is logged and turns into false with no Gateway call.
 */
package com.jalvenex.Facebook;

import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.cpp.AppActivity;

public class Share {

    /**
     * Returns true once the share dialog is shown. The user's outcome arrives later through
     * onShareMessageSuccess or onShareMessageFailed.
     */
    public static boolean shareViaDialog(String link, String title, String description, String imageUrl, String quote) {
        Facebook.LOG("Share.shareViaDialog: " + link);
        try {
            if (AppActivity.shared() == null) throw new Exception("SharedActivity is NULL");
            // Every string goes straight into the content; an exception from parsing or building
            // it is caught below and yields false.
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .setContentTitle(title)
                    .setContentDescription(description)
                    .setImageUrl(Uri.parse(imageUrl))
                    .setQuote(quote)
                    .build();
            ShareDialog shareDialog = new ShareDialog(AppActivity.shared());
            // When the dialog cannot show this content, nothing is registered or shown, so neither
            // Gateway callback will follow.
            if (!shareDialog.canShow(shareLinkContent)) throw new Exception("Cannot show dialog");
            shareDialog.registerCallback(
                    Facebook._callbackManager,
                    new FacebookCallback<ShareDialog.Result>() {
                        @Override
                        public void onSuccess(ShareDialog.Result result) {
                            Facebook.LOG("Share.shareViaDialog.onSuccess");
                            Gateway.onShareMessageSuccess();
                        }
                        @Override
                        public void onCancel() {
                            Facebook.LOG("Share.shareViaDialog.onCancel");
                            // Cancelling counts as a failed share, with "cancelled" as the reason.
                            Gateway.onShareMessageFailed("cancelled");
                        }
                        @Override
                        public void onError(FacebookException error) {
                            Facebook.LOG("Share.shareViaDialog.onError=" + error.getLocalizedMessage());
                            Gateway.onShareMessageFailed(error.getLocalizedMessage());
                        }
                    });
            shareDialog.show(shareLinkContent);
            return true;
        } catch (Exception ex) {
            Facebook.LOG("Share.shareViaDialog.Error=" + ex.getLocalizedMessage());
            return false;
        }
    }

}
