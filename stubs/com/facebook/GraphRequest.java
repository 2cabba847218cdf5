/* Stand-in for the Facebook SDK's GraphRequest: executeAsync() runs the request off the caller and calls back on
 * the main thread. No Graph server is here, so every path is answered with an empty list. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final String path;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        Log.i("Facebook", "GraphRequest " + httpMethod + " " + graphPath + " " + parameters + " " + accessToken);
        this.path = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject().optJSONArray("data"), response);
            }
        });
    }

    /**
     * Returns nothing and starts a bare thread, where the SDK returns a GraphRequestAsyncTask; the
     * token, parameters and method never change the answer.
     */
    public void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response;
                try {
                    response = new GraphResponse(new JSONObject().put("data", new JSONArray()));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                Log.i("Facebook", "GraphResponse " + path + " " + response.getJSONObject());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(response);
                        }
                    }
                });
            }
        }).start();
    }
}
