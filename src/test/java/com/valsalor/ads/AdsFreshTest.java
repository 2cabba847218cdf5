/*
 * Checks the played flags of LpAdsManager after a configuration without a First value. Here
 * showVungleAds goes through UnityAds and still reports the configured reward of 7.
 */
package com.valsalor.ads;

import static org.junit.Assert.*;

import com.valsalor.lib.LpAdsManager;

import org.junit.Test;

public class AdsFreshTest extends AdsBase {
    @Test
    public void availability() throws Exception {
        assertFalse(LpAdsManager.isChartboostAdsPlayed());
        cfg("Top", "abcd", "7", null);
        assertFalse(LpAdsManager.isVungleAdsPlayed());
        go("showVungleAds");
        assertEquals(1, n("UnityAds", "show"));
        assertEquals(7, reward());
        go("initChartboostVideo");
        assertTrue(LpAdsManager.isChartboostAdsPlayed());
        // Reconfiguring with another VungleAppId is what turns isVungleAdsPlayed true here.
        cfg("Top", "abcde", "7", null);
        assertTrue(LpAdsManager.isVungleAdsPlayed());
    }
}
