/*
 * Asks the Graph API for the logged-in user's own profile and hands the raw JSON text to Gateway.
 * requestProfileMe builds a me-request with the current access token, limits it to the fields
 * listed, and runs it in the background; the boolean says only whether the request was sent, and
 * the answer comes later through onRequestProfileMe.
 */
package com.jalvenex.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class UserProfile {

    /** Request the logged-in user's profile; its JSON ("" when there is none) goes to onRequestProfileMe. */
    public static boolean requestProfileMe() {
        Facebook.LOG("UserProfile.requestProfileMe");
        try {
            Bundle bundle = new Bundle();
            bundle.putString("fields", "id,name,first_name,last_name,gender,picture");
            GraphRequest graphRequest = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject meObject, GraphResponse response) {
                            Facebook.LOG("UserProfile.requestProfileMe.Completed");
                            // Stays "" when the response carries no object, so Gateway is called
                            // on failure too, with empty text instead of JSON.
                            String responseText = "";
                            try {
                                if (meObject != null) responseText = meObject.toString();
                            } catch (Exception e) {
                                Facebook.LOG("UserProfile.requestProfileMe.Exception: " + e.getMessage());
                            }
                            Gateway.onRequestProfileMe(responseText);
                        }
                    }
            );
            graphRequest.setParameters(bundle);
            graphRequest.executeAsync();
            return true;
        } catch (Exception ex) {
            Facebook.LOG("UserProfile.requestProfileMe.Error=" + ex.getLocalizedMessage());
            return false;
        }
    }

}
