/*
 * MoPub interstitial adapter that shows Appnext ads. loadInterstitial needs the app id in the
 * server extras. On the first such load it creates one process-wide Appnext object, keeps that app
 * id and registers a popup-closed callback. Each later load replaces the static listener and
 * records the activity. Load reports success straight away, without fetching an ad.
 * showInterstitial then calls showBubble and reports shown or failed.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.valsalor.lib.LpLog;

import java.util.Map;

/**
 * Custom event for Appnext.
 * <p/>
 * Expects the Appnext app id under the "appId" key in the server extras.
 */
public class AppNextPlugin extends CustomEventInterstitial {

    private String tag = "AppnextPlugin";
    private static boolean initialized = false;
    /**
     * Static, so the popup-closed callback registered once tells whichever listener the latest
     * load stored about a dismissal.
     */
    private static CustomEventInterstitialListener listener;
    private String appIdKey = "appId";
    private Activity activity;
    private boolean activityReady;

    private static Appnext appnext;
    /**
     * Set only by the first load that has the key, so later loads reuse this id even when their
     * extras hold another.
     */
    private static String appId = "";

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.v(tag, "AppnextPlugin is loading...");
        if (hasAppId(serverExtras)) {
            if (!initialized) {
                initialized = true;
                appnext = new Appnext(context);
                // Find appId from Mopubs' placement
                appId = serverExtras.get(appIdKey);
                appnext.setPopupClosedCallback(new PopupClosedInterface() {
                    @Override
                    public void popupClosed() {
                        LpLog.v("appnext", "popup closed");
                        listener.onInterstitialDismissed();
                    }
                });
            }
            // Save customevent listener
            listener = customEventInterstitialListener;

            if (context instanceof Activity) {
                activity = (Activity) context;
                activityReady = true;
                appnext.setAppID(appId);
                LpLog.v(tag, "Ads loaded successful");
                // Reported as loaded without any Appnext request; only the id is applied to the
                // shared object first.
                listener.onInterstitialLoaded();
            } else {
                LpLog.e(tag, "Can't load mobileCore on a non Activity context.");
                listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                // A later showInterstitial will fail with INTERNAL_ERROR, though activity keeps
                // any earlier value.
                activityReady = false;
            }

        } else {
            // Only the passed listener is told; the static listener keeps its previous value.
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    private boolean hasAppId(Map<String, String> serverExtras) {
        return serverExtras.containsKey(appIdKey);
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected void showInterstitial() {
        // Null only while no load has yet found the app id.
        if (listener == null) {
            LpLog.e(tag, "Error: MoPub Listener is not set properly.");
        } else if (activity == null || !activityReady) {
            LpLog.e(tag, "Not showing interstitial, context is null or not an Activity.");
            listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        } else {
            try {
                appnext.showBubble();
                listener.onInterstitialShown();
            } catch (Exception e) {
                LpLog.e(tag, "err: " + e.getLocalizedMessage());
                listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        }
    }
}
