/* Stand-in for the Vungle SDK's VunglePub: a singleton that, once initialised with an app id, has
   an ad playable that plays through as a completed view for every listener. Logs each call. No
   network, no ad content. */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {
    private static final String TAG = "Vungle";
    private static final VunglePub instance = new VunglePub();

    private String appId;
    private EventListener[] listeners = new EventListener[0];
    private boolean paused;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String id) {
        Log.i(TAG, "init " + id);
        appId = id;
    }

    public void setEventListeners(EventListener... l) {
        listeners = l;
    }

    public boolean isAdPlayable() {
        return appId != null;
    }

    public void playAd(AdConfig config) {
        Log.i(TAG, "playAd " + appId + " incentivized " + config.incentivized + " sound " + config.soundEnabled);
        for (EventListener l : listeners) {
            l.onAdStart();
            l.onVideoView(true, 0, 0);
            l.onAdEnd(true);
        }
    }

    public void onPause() {
        Log.i(TAG, "onPause");
        paused = true;
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        paused = false;
    }
}
