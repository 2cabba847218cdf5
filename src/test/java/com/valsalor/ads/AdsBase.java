/*
 * Shared Robolectric base for the ad tests. Each test gets a freshly set-up GameActivity on a
 * prepared device, and helpers send native-style messages, read replies and count log lines. go
 * and offMain idle the main looper afterwards, so work posted by the receivers has run before
 * assertions.
 */
package com.valsalor.ads;

import android.view.*;

import com.valsalor.example.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public abstract class AdsBase {
    protected ActivityController<GameActivity> host;

    @Before
    public void start() {
        ExampleDevice.setUp();
        // setup drives the activity through create, start and resume.
        host = Robolectric.buildActivity(GameActivity.class).setup();
    }

    protected static void go(String name, Object... kv) throws Exception {
        JSONObject p = new JSONObject();
        // kv alternates keys and values; an odd length throws when the missing value is read.
        for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
        NativeGame.send(name, p);
        // Idling runs whatever the message posted to the main looper before go returns.
        ShadowLooper.idleMainLooper();
    }

    /** Native code's own message thread calls the receiver directly. */
    protected static void offMain(Runnable call) throws Exception {
        java.util.concurrent.FutureTask<Void> off = new java.util.concurrent.FutureTask<>(call, null);
        new Thread(off).start();
        // get waits for the thread and rethrows its failure wrapped in ExecutionException; idling
        // then runs anything the call posted to the main thread.
        off.get();
        ShadowLooper.idleMainLooper();
    }

    protected static void cfg(String pos, String vungle, String reward, String first) throws Exception {
        // AppnextMoreGameId carries a nested single-quoted JSON text. cfg("Top", "vungle1", "5",
        // "0") gives {'VungleAppId':'vungle1','RewardValue':'5','First':'0'}, and a null first
        // leaves the First key out.
        go("setUpAdsNetworkId", "AdmobBannerId", "ab", "AdmobIntersId", "ai", "MopubBannerId", "mb",
                "MopubIntersId", "mi", "BannerPosition", pos, "AppnextMoreGameId", "{'VungleAppId':'" + vungle
                + "','RewardValue':'" + reward + (first == null ? "'}" : "','First':'" + first + "'}"));
    }

    protected static void cfg() throws Exception {
        cfg("Top", "vungle1", "5", "0");
    }

    protected static int reward() throws Exception {
        // Reads rewardValue from the latest showVungleAdsComplete reply and throws when no such
        // reply has arrived.
        return NativeGame.last("showVungleAdsComplete").getJSONObject("calling_method_params").getInt("rewardValue");
    }

    protected static int n(String tag, String msg) {
        int n = 0;
        // Matches by prefix, so messages with extra trailing text still count.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (i.msg.startsWith(msg)) n++;
        return n;
    }

    protected View banner() {
        // The banner is taken to be the first child of the content view.
        return ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
    }
}
