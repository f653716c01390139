// Stand-in for the Facebook SDK's GraphRequest: answers from an in-memory graph that a run fills
// (path -> JSON object, e.g. "/me/friends" -> {"data":[...]}), posted to the main thread. A request needs
// the current access token and a path that the graph holds, else it answers an error (no JSON);
// the "limit" parameter cuts the "data" list.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * executeAsync returns nothing here, unlike the SDK's, which returns a GraphRequestAsyncTask; a
 * failed request only leaves the response's JSON null, with no FacebookRequestError.
 */
public class GraphRequest {

    public static final Map<String, String> graph = new ConcurrentHashMap<String, String>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = (parameters != null ? parameters : new Bundle());
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject json = response.getJSONObject();
                callback.onCompleted(json != null ? json.optJSONArray("data") : null, response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        FacebookSdk.checkInitialized();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(answer()));
            }
        });
    }

    private JSONObject answer() {
        // Only the very token object that is current is accepted; the SDK sends whatever token it
        // is given and leaves the check to the server.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) return null;
        String json = graph.get(graphPath);
        if (json == null) return null;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray data = object.optJSONArray("data");
            Object limit = parameters.get("limit");
            if (data != null && limit != null) {
                int count = Math.min(Integer.parseInt(String.valueOf(limit)), data.length());
                JSONArray limited = new JSONArray();
                for (int i = 0; i < count; i++) limited.put(data.get(i));
                object.put("data", limited);
            }
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
