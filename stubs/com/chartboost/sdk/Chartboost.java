/* Stand-in for the Chartboost SDK's Chartboost: keeps the app id, the delegate, the cached
   interstitials and rewarded videos by location and the interstitial on screen, and tells the
   delegate as the SDK would. Logs each call. No network, no ad content. */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";

    private static String appId;
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    private static boolean autoCacheAds = true;
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();
    /** Location of the interstitial on screen, or null. */
    public static String interstitialOnScreen;

    public static void startWithAppId(Activity activity, String id, String signature) {
        Log.i(TAG, "startWithAppId " + id);
        appId = id;
    }

    public static void onCreate(Activity activity) { Log.i(TAG, "onCreate " + activity); }
    public static void onStart(Activity activity) { Log.i(TAG, "onStart " + activity); }
    public static void onResume(Activity activity) { Log.i(TAG, "onResume " + activity); }
    public static void onPause(Activity activity) { Log.i(TAG, "onPause " + activity); }
    public static void onStop(Activity activity) { Log.i(TAG, "onStop " + activity); }
    public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy " + activity); }

    public static void setDelegate(ChartboostDelegate d) {
        Log.i(TAG, "setDelegate " + d);
        delegate = d;
    }

    public static void setAutoCacheAds(boolean on) {
        Log.i(TAG, "setAutoCacheAds " + on);
        autoCacheAds = on;
    }

    /**
     * Only logged; the setting changes nothing here.
     */
    public static void setShouldRequestInterstitialsInFirstSession(boolean on) {
        Log.i(TAG, "setShouldRequestInterstitialsInFirstSession " + on);
    }

    public static void setShouldDisplayLoadingViewForMoreApps(boolean on) {
        Log.i(TAG, "setShouldDisplayLoadingViewForMoreApps " + on);
    }

    public static void cacheInterstitial(String location) {
        Log.i(TAG, "cacheInterstitial " + location + " for " + appId);
        // Caching and its delegate calls happen at once on the caller's thread; the SDK loads from
        // the network and calls back later.
        if (delegate.shouldRequestInterstitial(location)) {
            interstitials.add(location);
            delegate.didCacheInterstitial(location);
        }
    }

    public static void showInterstitial(String location) {
        Log.i(TAG, "showInterstitial " + location);
        if (!interstitials.contains(location)) {
            delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
        } else if (delegate.shouldDisplayInterstitial(location)) {
            // A shown interstitial is not cached again, even with auto-caching on, unlike the SDK.
            interstitials.remove(location);
            interstitialOnScreen = location;
            delegate.didDisplayInterstitial(location);
        }
    }

    /** Closes the interstitial on screen; false when there is none. */
    public static boolean onBackPressed() {
        String location = interstitialOnScreen;
        Log.i(TAG, "onBackPressed, on screen: " + location);
        if (location == null) {
            return false;
        }
        interstitialOnScreen = null;
        delegate.didDismissInterstitial(location);
        delegate.didCloseInterstitial(location);
        return true;
    }

    public static void cacheRewardedVideo(String location) {
        Log.i(TAG, "cacheRewardedVideo " + location + " for " + appId);
        rewardedVideos.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /** A cached video plays through to its end; it is cached again when auto-caching is on. */
    public static void showRewardedVideo(String location) {
        Log.i(TAG, "showRewardedVideo " + location);
        if (!rewardedVideos.remove(location)) {
            delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
            return;
        }
        delegate.willDisplayVideo(location);
        delegate.didDisplayRewardedVideo(location);
        // The reward is always 0 here; the SDK passes the video's reward amount.
        delegate.didCompleteRewardedVideo(location, 0);
        delegate.didDismissRewardedVideo(location);
        delegate.didCloseRewardedVideo(location);
        if (autoCacheAds) {
            cacheRewardedVideo(location);
        }
    }
}
