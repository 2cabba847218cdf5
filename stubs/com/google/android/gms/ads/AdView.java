/* Stand-in for the Google Mobile Ads SDK's AdView: an empty View that keeps its size, unit id and
   whether an ad was requested, and logs each call. No network, no ad content. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Extends View and draws nothing, where the SDK's AdView is a ViewGroup that holds the ad.
 */
public class AdView extends View {
    private static final String TAG = "AdMob";

    private AdSize adSize;
    private String adUnitId;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        Log.i(TAG, "banner setAdSize " + adSize.width + "x" + adSize.height);
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(TAG, "banner setAdUnitId " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "banner loadAd " + adUnitId + " test devices " + request.testDevices);
        loaded = true;
    }
}
