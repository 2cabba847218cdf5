/*
 * Loads interstitial adapters by class name and drives them through both mediation interfaces. The
 * custom-event path requests and then shows; the MoPub path loads with a server-extras map and
 * then shows. Listeners are dynamic proxies that append each callback name, with its arguments, to
 * calls, so each test compares the whole callback sequence. Extending AdsBase gives every test a
 * set-up GameActivity to pass as context.
 */
package com.mopub.mobileads;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.ads.mediation.customevent.*;
import com.valsalor.ads.AdsBase;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;

public class MediationAdaptersTest extends AdsBase {
    private final List<String> calls = new ArrayList<>();

    /**
     * Every interface method is answered with null, and a call without arguments is recorded by
     * name alone.
     */
    private <T> T rec(Class<?> c) {
        return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        });
    }

    /**
     * Class.forName plus newInstance needs a public no-argument constructor.
     */
    private static <T> T make(String cls) throws Exception {
        return (T) Class.forName(cls).newInstance();
    }

    private void show(String cls, String p) throws Exception {
        com.google.ads.mediation.customevent.CustomEventInterstitial e = make("com.google.ads.mediation." + cls);
        // p is the server parameter string; for ChartBoostInterstitial it has two comma-separated
        // parts.
        e.requestInterstitialAd(rec(CustomEventInterstitialListener.class), host.get(), "l", p, null, null);
        e.showInterstitial();
    }

    private CustomEventInterstitial load(String cls, Context c, String key) throws Exception {
        CustomEventInterstitial e = make("com.mopub.mobileads." + cls);
        // The extras map holds one entry, key mapped to k1, so a wrong key leaves the adapter
        // without its setting.
        e.loadInterstitial(c, rec(CustomEventInterstitial.CustomEventInterstitialListener.class), null,
                Collections.singletonMap(key, "k1"));
        return e;
    }

    @Test
    public void chartBoostInterstitial() throws Exception {
        show("ChartBoostInterstitial", "app,sig");
        // The back press dismisses the shown ad, which produces onDismissScreen.
        host.get().onBackPressed();
        assertEquals("[onReceivedAd, onPresentScreen, onDismissScreen]", calls.toString());
    }

    @Test
    public void mcAdMobPlugin() throws Exception {
        show("MCAdMobPlugin", "");
        assertEquals("[onReceivedAd, onPresentScreen]", calls.toString());
    }

    @Test
    public void appNextPlugin() throws Exception {
        load("AppNextPlugin", host.get(), "appId").showInterstitial();
        assertEquals("[onInterstitialLoaded, onInterstitialShown]", calls.toString());
        // n counts log lines starting with the prefix, so the bubble was shown once, for k1.
        assertEquals(1, n("Appnext", "showBubble for k1"));
    }

    @Test
    public void mcMopubPlugin() throws Exception {
        load("MCMopubPlugin", host.get(), "devhash").showInterstitial();
        assertEquals("[onInterstitialLoaded, onInterstitialShown]", calls.toString());
    }

    @Test
    public void setUpErrors() throws Exception {
        // An empty second part makes the request fail with onFailedToReceiveAd.
        show("ChartBoostInterstitial", "abc,");
        for (String[] c : new String[][] {{"AppNextPlugin", "appId"}, {"MCMopubPlugin", "devhash"}}) {
            load(c[0], host.get(), "other");
            // Each adapter fails three times. A wrong extras key gives a configuration error on
            // load. The application context instead of an activity gives a configuration error on
            // load and then an internal error on show, which makes the seven entries below.
            load(c[0], host.get().getApplication(), c[1]).showInterstitial();
        }
        String a = "onInterstitialFailed[ADAPTER_CONFIGURATION_ERROR]", i = "onInterstitialFailed[INTERNAL_ERROR]";
        assertEquals(Arrays.asList("onFailedToReceiveAd", a, a, i, a, a, i), calls);
    }
}
