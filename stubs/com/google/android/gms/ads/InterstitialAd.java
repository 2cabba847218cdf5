/* Stand-in for the Google Mobile Ads SDK's InterstitialAd: loadAd makes it loaded, show shows it
   once (then it is no longer loaded). Logs each call. No network, no ad content. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "AdMob";

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        Log.i(TAG, "new InterstitialAd");
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(TAG, "interstitial setAdUnitId " + adUnitId);
        this.adUnitId = adUnitId;
    }

    /**
     * No check for a missing ad unit id, where the SDK throws IllegalStateException when loadAd
     * comes first.
     */
    public void loadAd(AdRequest request) {
        Log.i(TAG, "interstitial loadAd " + adUnitId + " test devices " + request.testDevices);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i(TAG, "interstitial shown " + adUnitId);
        } else {
            Log.i(TAG, "interstitial show: not loaded " + adUnitId);
        }
    }
}
