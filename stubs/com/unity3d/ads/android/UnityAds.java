/* Stand-in for Unity Ads 1.x UnityAds: init keeps the game id and listener and reports the fetch;
   once initialised an ad can be shown and plays through unskipped. Logs each call. No network, no
   ad content. */
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
    private static final String TAG = "UnityAds";

    private static String gameId;
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean debugMode;
    private static boolean testMode;

    public static void init(Activity a, String id, IUnityAdsListener l) {
        Log.i(TAG, "init " + id);
        activity = a;
        gameId = id;
        listener = l;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity a) {
        Log.i(TAG, "changeActivity " + a);
        activity = a;
    }

    public static void setDebugMode(boolean on) {
        Log.i(TAG, "setDebugMode " + on);
        debugMode = on;
    }

    public static void setTestMode(boolean on) {
        Log.i(TAG, "setTestMode " + on);
        testMode = on;
    }

    public static boolean canShow() {
        return listener != null;
    }

    public static boolean show() {
        Log.i(TAG, "show for " + gameId);
        if (listener == null) {
            return false;
        }
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("", false);
        listener.onHide();
        return true;
    }
}
