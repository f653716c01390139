/*
 * Runs two Facebook invite flows. The first is a Graph request listing invitable friends up to a
 * limit. The second is a game-request dialog that sends invites to given ids. Each method returns
 * true once its flow has started. The final outcome reaches native code later through the matching
 * Success or Failed callback on Gateway. An early failure returns false without firing either
 * callback.
 */
package com.jalvenex.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class Invites {
    public static boolean requestInvitableFriends(int limit) {
        Facebook.LOG("Invites.requestInvitableFriends");
        try {
            Bundle bundle = new Bundle();
            bundle.putString("fields", "id,name,picture");
            // Sent as the Graph API "limit" parameter, which caps how many friends one response
            // holds.
            bundle.putInt("limit", limit);
            GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/invitable_friends",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A null response or a response without a JSON body is reported as
                        // failure.
                        JSONObject friendsObject = response != null ? response.getJSONObject() : null;
                        if (friendsObject != null) {
                            Facebook.LOG("Invites.requestInvitableFriends.Success");
                            // Passes the whole response object as text, not only the friend list.
                            Gateway.onRequestInvitableFriendsSuccess(friendsObject.toString());
                        } else {
                            Facebook.LOG("Invites.requestInvitableFriends.Failed");
                            Gateway.onRequestInvitableFriendsFailed();
                        }
                    }
                }
            );
            graphRequest.setParameters(bundle);
            graphRequest.executeAsync();        // run with async :)
            return true;
        } catch (Exception ex) {
            Facebook.LOG("Invites.requestInvitableFriends.Error="+ex.getLocalizedMessage());
            return false;
        }
    }

    public static boolean inviteFriendsWithInviteIds(List<String> inviteIds, String message, String title) {
        Facebook.LOG("Invites.inviteFriendsWithInviteIds");
        try {
            // The dialog needs an activity to show on. Without one, this throws, the method
            // returns false and no callback fires.
            if (AppActivity.shared() == null) throw new Exception("SharedActivity is NULL");
            GameRequestContent gameRequestContent = new GameRequestContent.Builder()
                    .setTitle(title)
                    .setMessage(message)
                    .setRecipients(inviteIds)
                    .build();
            // register share & show-dialog:
            GameRequestDialog gameRequestDialog = new GameRequestDialog(AppActivity.shared());
            // If the dialog cannot show this content, the method returns false and neither Gateway
            // callback is called.
            if (!gameRequestDialog.canShow(gameRequestContent)) throw new Exception("Cannot show dialog");
            // The dialog result is delivered through the shared Facebook._callbackManager. The
            // callbacks below therefore depend on activity results reaching that manager.
            gameRequestDialog.registerCallback(
                    Facebook._callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        @Override
                        public void onSuccess(GameRequestDialog.Result result) {
                            try {
                                if (result == null) throw new Exception("Result is null");
                                String gameReqId = result.getRequestId();
                                JSONArray formalRecipients = new JSONArray();
                                // Joins each recipient id with the request id using "/". For
                                // example, recipients "11" and "22" with request "r9" give
                                // ["11/r9","22/r9"]. A null recipient list throws and goes to the
                                // failure path.
                                for (String recipientId : result.getRequestRecipients()) {
                                    formalRecipients.put(recipientId+"/"+gameReqId);
                                }
                                Facebook.LOG("Invites.inviteFriendsWithInviteIds.onSuccess");
                                Gateway.onInviteFriendsWithInviteIdsSuccess(formalRecipients.toString());
                            } catch (Exception e) {
                                Facebook.LOG("Invites.inviteFriendsWithInviteIds.onError="+e.getLocalizedMessage());
                                Gateway.onInviteFriendsWithInviteIdsFailed();
                            }
                        }
                        @Override
                        public void onCancel() {
                            Facebook.LOG("Invites.inviteFriendsWithInviteIds.onCancel");
                            // A cancel is reported exactly like an error, so native code cannot
                            // tell the two apart.
                            Gateway.onInviteFriendsWithInviteIdsFailed();
                        }
                        @Override
                        public void onError(FacebookException error) {
                            Facebook.LOG("Invites.inviteFriendsWithInviteIds.onError="+error.getLocalizedMessage());
                            Gateway.onInviteFriendsWithInviteIdsFailed();
                        }
                    });
            gameRequestDialog.show(gameRequestContent);
            // True means the dialog was shown. The invite result arrives later through the
            // callback.
            return true;
        } catch (Exception ex) {
            Facebook.LOG("Invites.inviteFriendsWithInviteIds.Error="+ex.getLocalizedMessage());
            return false;
        }

    }

}
