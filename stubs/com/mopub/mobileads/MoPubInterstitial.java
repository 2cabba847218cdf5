/* Stand-in for the MoPub SDK's MoPubInterstitial: load makes it ready, show shows it once (then it
   is no longer ready). Logs each call. No network, no ad content. */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {
    private static final String TAG = "MoPub";

    private final String adUnitId;
    private boolean ready;

    /**
     * Ignores the activity, which the SDK's interstitial uses to show the ad.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
        Log.i(TAG, "new MoPubInterstitial " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void load() {
        Log.i(TAG, "interstitial load " + adUnitId);
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            Log.i(TAG, "interstitial show: not ready " + adUnitId);
            return false;
        }
        ready = false;
        Log.i(TAG, "interstitial shown " + adUnitId);
        return true;
    }
}
