/*
 * Sends an asynchronous Graph API request for the current user's friends. The callback hands the
 * friends array, as JSON text, to the native Gateway.onFetchFriends.
 */
package com.jalvenex.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

public class Friends {

    /** Fetch User Friends */
    public static boolean fetchFriends() {
        Facebook.LOG("Friends.fetchFriends");
        try {
            Bundle bundle = new Bundle();
            // Asks for only these fields for each friend, including the picture.
            bundle.putString("fields", "id,name,first_name,last_name,gender,picture");
            GraphRequest graphRequest = GraphRequest.newMyFriendsRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted(JSONArray friendsArray, GraphResponse response) {
                            Facebook.LOG("Friends.fetchFriends.Success");
                            String responseText = "";
                            try {
                                // A null array or a failing toString leaves responseText as "".
                                if (friendsArray != null) responseText = friendsArray.toString();
                            } catch (Exception e) {
                                Facebook.LOG("Friends.fetchFriends.Success.Exception: "+e.getMessage());
                            }
                            // Called even when no data came back. In that case native code
                            // receives "" rather than a failure callback.
                            Gateway.onFetchFriends(responseText);
                        }
                    }
            );
            graphRequest.setParameters(bundle);
            graphRequest.executeAsync();        // run with async :)
            // True only means the request was queued. The friends arrive later through
            // onFetchFriends.
            return true;
        } catch (Exception ex) {
            Facebook.LOG("Friends.fetchFriends.Error="+ex.getLocalizedMessage());
            return false;
        }
    }

}
