package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.valsalor.lib.LpLog;

import java.util.Map;

/**
 * Custom event for Mobile Core
 * <p/>
 * Expects the dev hash under the "devhash" key in the server extras.
 */
public class MCMopubPlugin extends CustomEventInterstitial {

    private static boolean initialized = false;
    private static boolean forceShow = false;
    /**
     * Per instance, so showInterstitial notifies the listener from this instance's successful-key
     * load.
     */
    private CustomEventInterstitialListener listener;
    private String devHashKey = "devhash";
    private Activity activity;
    private boolean activityReady;

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras) {
        LpLog.d("MCMopubPlugin", " mcmopub loading");
        if (hasDevHash(serverExtras)) {
            if (!initialized) {
                //get dev hash from mopub server setting
                String devhash = serverExtras.get(devHashKey);
            }
            // save the listener
            listener = customEventInterstitialListener;

            if (context instanceof Activity) {
                activity = (Activity) context;
                activityReady = true;
                LpLog.d("MobileCore", "Ads loaded successful");
                // Loaded is reported as soon as the context is an Activity; no other precondition
                // is checked.
                listener.onInterstitialLoaded();
            } else {
                LpLog.e("MobileCore", "Can't load mobileCore on a non Activity context.");
                listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                activityReady = false;
            }

        } else {
            // Without the key, only the passed listener is told. This instance's listener keeps
            // its previous value.
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    private boolean hasDevHash(Map<String, String> serverExtras) {
        // Only checks that the key is present. A null or empty value still passes.
        return serverExtras.containsKey(devHashKey);
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected void showInterstitial() {
        if (listener == null) {
            LpLog.e("MCMopubPlugin", "Error: MoPub Listener is not set properly.");
        } else if (activity == null || !activityReady) {
            LpLog.e("MCMopubPlugin", "Not showing interstitial, context is null or not an Activity.");
            listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        } else {
            try {
                // Only the listener is notified here. An exception it throws is reported as
                // INTERNAL_ERROR.
                listener.onInterstitialShown();
            } catch (Exception e) {
                LpLog.e("MCMopubPlugin", "err: " + e.getLocalizedMessage());
                listener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        }
    }

    /**
     * Static flag, shared by every instance.
     */
    public static void setForceShow(boolean show) {
        forceShow = show;
    }
}
