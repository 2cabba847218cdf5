/* Stand-in for the MoPub SDK's MoPubView: an empty banner View that keeps its ad unit id and tells
   its BannerAdListener, when one is set, that a requested banner loaded. Logs each call. No network,
   no ad content. */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {
    private static final String TAG = "MoPub";

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(TAG, "banner setAdUnitId " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        Log.i(TAG, "banner loadAd " + adUnitId);
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }
}
