/* Stand-in for AdMob's old mediation API CustomEventInterstitialListener: how a custom event reports
   back to mediation. */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();

    void onLeaveApplication();
}
