package com.google.ads.mediation;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.valsalor.lib.LpLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Chartboost mediation adapter. Every request and show uses the single location LOCATION_DEFAULT
 * and one delegate shared by all instances.
 */
public class ChartBoostInterstitial implements CustomEventInterstitial {
	public static final String APP_ID_KEY = "appId";
	public static final String APP_SIGNATURE_KEY = "appSignature";
	public static final String LOCATION_KEY = "location";
	public static final String LOCATION_DEFAULT = "Default";

	public static boolean useActivitiesForImpressions = true;
	public static boolean shouldCreate = true;

	private String location;

	public ChartBoostInterstitial() {
	}

	static ChartboostInterstitialDelegate getDelegate() {
		return ChartboostInterstitialDelegate.sharedInstance;
	}

	@Override
	public void requestInterstitialAd(
			CustomEventInterstitialListener adMobListener, Activity activity,
			String s, String parameters, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {

		// The listener key and the cache call below must use the same location for callbacks to be
		// routed.
		location = LOCATION_DEFAULT;
		LpLog.d("ChartBoostCustomEvent", "Received an interstitial ad request for " + s);

		// Expects exactly "appId,appSignature". For example "abc,def" gives appId "abc" and
		// appSignature "def". "abc", "a,b,c" and "abc," are rejected; split drops the trailing
		// empty piece, so "abc," has length 1. A null string throws NullPointerException.
		String[] params = parameters.split(",");
		if (params.length != 2) {
			LpLog.d("ChartBoostCustomEvent", "Invalid parameter " + parameters + ", needed \"appId,appSignature\"");
			// Returns before any listener is registered, so the caller is told here.
			adMobListener.onFailedToReceiveAd();
			return;
		}

		String appId = params[0];
		String appSignature = params[1];
		LpLog.d("ChartBoostCustomEvent", "Received custom event with appId:" + appId);

		Chartboost.startWithAppId(activity, appId, appSignature);
		LpLog.d("ChartBoostCustomEvent", "ok, pass");

		// Registered before the delegate is installed and before caching starts, so load callbacks
		// for this location reach this listener. A later request for the same location replaces
		// it.
		getDelegate().setListener(location, adMobListener);
		Chartboost.setDelegate(getDelegate());
		// Auto-caching is off, so the interstitial is loaded only by the explicit
		// cacheInterstitial call at the end.
		Chartboost.setAutoCacheAds(false);
		Chartboost.setShouldRequestInterstitialsInFirstSession(true);
		Chartboost.setShouldDisplayLoadingViewForMoreApps(false);
		Chartboost.onCreate(activity);
		Chartboost.onStart(activity);
		Chartboost.cacheInterstitial(location);
	}

	@Override
	public void showInterstitial() {
		location = LOCATION_DEFAULT;
		LpLog.d("Admob", "Showing Chartboost interstitial ad.");
		Chartboost.showInterstitial(location);
	}

	@Override
	public void destroy() {
	}

	/**
	 * Routes each Chartboost callback to the listener registered under its location string.
	 */
	static class ChartboostInterstitialDelegate extends ChartboostDelegate {
		private Map<String, CustomEventInterstitialListener> listeners = new HashMap<>();
		private static final CustomEventInterstitialListener defaultListener =
				new CustomEventInterstitialListener() {
			@Override
			public void onReceivedAd() { }
			@Override
			public void onFailedToReceiveAd() { }
			@Override
			public void onPresentScreen() { }
			@Override
			public void onDismissScreen() { }
			@Override
			public void onLeaveApplication() { }
		};

		static ChartboostInterstitialDelegate sharedInstance = new ChartboostInterstitialDelegate();

		/**
		 *  Set the listener that will be notified for Chartboost Interstitial
		 *  ad CustomEvent for Mediation.
		 */
		public void setListener(String location, CustomEventInterstitialListener listener) {
			listeners.put(location, listener);
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError errorType) {
			LpLog.d("Admob", "Chartboost interstitial ad failed to load. Error: "
				+ errorType.name());
			getListener(location).onFailedToReceiveAd();
		}

		@Override
		public void didDismissInterstitial(String location) {
			LpLog.d("Admob", "Chartboost interstitial ad dismissed.");

			getListener(location).onDismissScreen();
		}

		@Override
		public void didCloseInterstitial(String location) {
		}

		@Override
		public void didClickInterstitial(String location) {
			LpLog.d("Admob", "Chartboost interstitial ad clicked.");
		}

		@Override
		public void didCacheInterstitial(String location) {
			LpLog.d("Admob", "Chartboost interstitial loaded successfully.");

			getListener(location).onReceivedAd();
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		@Override
		public void didDisplayInterstitial(String location) {
			LpLog.d("Admob", "Chartboost interstitial ad shown.");

			getListener(location).onPresentScreen();
		}

		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			return false;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			return false;
		}

		@Override
		public void didCacheMoreApps(String location) {
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError errorType) {
		}

		@Override
		public void didDismissMoreApps(String location) {
		}


		@Override
		public void didCloseMoreApps(String location) {
		}


		@Override
		public void didClickMoreApps(String location) {
		}

		// Falls back to a no-op listener when none was registered for the location.
		CustomEventInterstitialListener getListener(String location) {
			CustomEventInterstitialListener listener = listeners.get(location);
			return listener == null ? defaultListener : listener;
		}
	}
}
