package com.google.ads.mediation;

import android.app.Activity;

import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.valsalor.lib.LpLog;

public class MCAdMobPlugin  implements CustomEventInterstitial{
	
	private String logTag="MobileCorePlugin";
	private Activity activity;
	private CustomEventInterstitialListener listener;
	private static boolean initialized=false; 
	@Override
	public void destroy() {
		
		
	}

	@Override
	public void requestInterstitialAd(
			CustomEventInterstitialListener adMobListener, Activity activity,
			String s, String parameters, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {
		this.activity=activity;
		this.listener=adMobListener;
   

        LpLog.d(logTag, "Received an interstitial ad request for " + s);
		if(!initialized){
			initialized=true;
		}
        // Reports success at once, without loading anything.
        this.listener.onReceivedAd(); 

	}

	@Override
	public void showInterstitial() {
		// Relies on requestInterstitialAd having set listener first. If onPresentScreen throws, a
		// failure is reported instead.
		try{
			listener.onPresentScreen();
		}catch(Exception e){
			listener.onFailedToReceiveAd();
		}
	
	}

}
