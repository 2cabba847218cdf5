/*
 * Sends ad messages through AdsBase and checks their visible effects: banner views and their
 * layout, log lines from the ad libraries, the reward reported back, and back-press handling.
 * Banners are first shown by calling LpAdsManager directly from another thread, then hidden and
 * reshown by messages.
 */
package com.valsalor.ads;

import static android.view.View.*;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.valsalor.lib.LpAdsManager;

import org.junit.Test;

public class AdsTest extends AdsBase {
    @Test
    public void badSetUpKeepsFirst() throws Exception {
        // The second configuration has a non-numeric reward and changes nothing, so First stays 1
        // and the third configuration, which has no First, keeps it. The video then goes through
        // UnityAds with reward 6.
        cfg("Top", "vungle1", "5", "1");
        cfg("Top", "vungle1", "x", "0");
        cfg("Top", "vungle1", "6", null);
        go("showVungleAds");
        assertEquals(6, reward());
        assertEquals(1, n("UnityAds", "show"));
    }

    @Test
    public void admobBannerTop() throws Exception {
        cfg();
        // Called off the main thread, as native code does; offMain then idles so the posted banner
        // view exists.
        offMain(() -> LpAdsManager.getInstance().showAdmobBanner(null));
        View b = banner();
        // The banner spans the full screen width.
        assertEquals(host.get().getResources().getDisplayMetrics().widthPixels, b.getLayoutParams().width);
        go("hideAdmobBanner");
        // b is the same view before and after, so hide and show toggle its visibility rather than
        // replacing it.
        assertEquals(GONE, b.getVisibility());
        go("showAdmobBanner");
        assertEquals(VISIBLE, b.getVisibility());
    }

    @Test
    public void admobInterstitial() throws Exception {
        cfg();
        go("loadAdmobInters");
        go("showAdmobInters");
        assertEquals(1, n("AdMob", "interstitial shown ai"));
    }

    @Test
    public void mopubBannerBottom() throws Exception {
        cfg("Bottom", "vungle1", "5", "0");
        offMain(() -> LpAdsManager.getInstance().showMopubBanner(null));
        View b = banner();
        assertEquals(VISIBLE, b.getVisibility());
        // Bottom places the banner at the bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) b.getLayoutParams()).gravity);
        go("loadMopubBanner");
        // The count of 2 includes the load made when the banner was shown.
        assertEquals(2, n("MoPub", "banner loadAd mb"));
        go("hideMopubBanner");
        assertEquals(GONE, b.getVisibility());
    }

    @Test
    public void mopubInterstitial() throws Exception {
        cfg();
        go("loadMopubInters");
        go("showMopubInters");
        assertEquals(1, n("MoPub", "interstitial shown mi"));
    }

    @Test
    public void chartboostHomeAndBack() throws Exception {
        go("showChartBoostHome");
        // The first back press is consumed while the interstitial is on screen; only the second
        // finishes the activity.
        assertEquals("Main Menu", Chartboost.interstitialOnScreen);
        host.get().onBackPressed();
        assertFalse(host.get().isFinishing());
        host.get().onBackPressed();
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void rewardedVideoByFirst() throws Exception {
        cfg();
        go("showVungleAds");
        assertEquals(5, reward());
        // First 1 routes to UnityAds, as in badSetUpKeepsFirst, so the First 0 video went to
        // Vungle. That gives one playAd and one show, each with its own reward.
        cfg("Top", "vungle1", "3", "1");
        go("showVungleAds");
        assertEquals(3, reward());
        assertEquals(1, n("Vungle", "playAd"));
        assertEquals(1, n("UnityAds", "show"));
    }

    @Test
    public void chartboostVideo() throws Exception {
        cfg();
        go("initChartboostVideo");
        // initChartboostVideo alone marks the video as played, before any showChartboostVideo.
        assertTrue(LpAdsManager.isChartboostAdsPlayed());
        go("showChartboostVideo");
        assertEquals(5, reward());
    }

    @Test
    public void appnextMoreGames() throws Exception {
        cfg();
        go("showAppnextMoreGame");
        assertEquals(1, n("Appnext", "showMoreGames"));
        go("hideAppnextMoreGame");
        // One hide message leaves two hideMoreGames log lines.
        assertEquals(2, n("Appnext", "hideMoreGames"));
    }
}
