/*
 * Robolectric tests of the bridge that routes JSON calls from the game to Java receivers, and of
 * the activity lifecycle as it reaches the ad, analytics, Facebook and billing SDKs. send pushes a
 * call through NativeGame and then runs the main looper, so any posted work is done when it
 * returns. logs joins the captured log lines whose tag matches a regex. FlurryAgent.sessions is
 * static, so start snapshots it before each test for later comparison.
 */
package com.valsalor.lib;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.valsalor.example.ExampleDevice;
import com.valsalor.example.GameActivity;
import com.valsalor.example.NativeGame;
import com.valsalor.iapgoogleplay.LpIAPGooglePlay;
import com.valsalor.ndkwrapper.AndroidNDKHelper;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ValsaLorTest {
    private int sessions;
    private ActivityController<GameActivity> host;

    @Before
    public void start() {
        ExampleDevice.setUp();
        sessions = FlurryAgent.sessions;
        host = Robolectric.buildActivity(GameActivity.class).setup();
    }

    static void send(String name, String params) throws Exception {
        NativeGame.send(name, new JSONObject(params));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logs(String tags) {
        String s = "";
        for (LogItem l : ShadowLog.getLogs()) {
            // String.matches tests the whole tag, and type is the numeric log level. For example,
            // Log.WARN (5) with the tag "cocos2d-x warn" and the message "warned" gives
            // "5cocos2d-x warn:warned;".
            s += l.tag.matches(tags) ? l.type + l.tag + ":" + l.msg + ";" : "";
        }
        return s;
    }

    @Test
    public void lifecycleHub() throws Exception {
        GameActivity activity = host.get();
        Field receivers = AndroidNDKHelper.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        assertEquals("[LpAdsManager, LpUtils, LpLog, FlurryLog, LpParse, LpFacebook, LpIAPGooglePlay]",
                receivers.get(null).toString().replaceAll("com\\.valsalor\\.\\w+\\.|@\\w+", ""));
        // Startup must log these in order: the Chartboost app id, Facebook's init, AppsFlyer
        // tracking and a connect.
        assertTrue(logs(".*").matches(".*startWithAppId example-chartboost-app;.*sdkInitialize .*start tracking .*:connect;.*"));
        assertEquals(sessions + 1, FlurryAgent.sessions);

        send("showChartBoostHome", "{}");
        // The test expects this back press, coming after showChartBoostHome, to leave the activity
        // running, and the later one to finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        send("facebookLogin", "{}");
        // Cancels the Facebook login screen; the expected log shows the result reaching both the
        // login callback and IAPGooglePlay, as request 64256 with result 0.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(logs(".*").matches(".*login canceled;.*IAPGooglePlay:onActivityResult\\(64256, 0, data\\);.*"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Cleared so that the teardown regex sees only what pause, stop and destroy log.
        ShadowLog.clear();
        host.pause().stop().destroy();
        assertEquals(sessions, FlurryAgent.sessions);
        assertTrue(logs(".*").matches(".*Chartboost:onPause.*disconnect;.*Destroying helper.;.*Chartboost:onDestroy.*"));
    }

    @Test
    public void bridge() throws Exception {
        ShadowLog.clear();
        // AppnextMoreGameId is JSON nested inside a JSON string; its RewardValue '7' is what
        // showVungleAdsComplete must later report.
        send("setUpAdsNetworkId", "{AdmobBannerId: '', AdmobIntersId: '', MopubBannerId: '', MopubIntersId: '',"
                + " BannerPosition: 'Top', AppnextMoreGameId: \"{'VungleAppId': '', 'RewardValue': '7', 'First': '0'}\"}");
        send("myLog", "{}");
        // Neither the empty myLog nor the unknown name throws; each one leaves a single error
        // under the AndroidNDKHelper tag.
        send("noSuchMethod", "{}");
        send("initChartboostVideo", "{}");
        send("showChartboostVideo", "{}");
        assertEquals(7, NativeGame.last("showVungleAdsComplete").getJSONObject("calling_method_params").getInt("rewardValue"));
        assertEquals(Log.ERROR + "AndroidNDKHelper:myLog failed;" + Log.ERROR + "AndroidNDKHelper:No receiver has noSuchMethod;",
                logs("AndroidNDKHelper"));
    }

    @Test
    public void logControl() throws Exception {
        ShadowLog.clear();
        send("myLog", "{logType: 'w', logMessage: 'warned'}");
        // An unknown level 'x' logs nothing under the matched tags, even while logging is enabled.
        send("myLog", "{logType: 'x', logMessage: 'dropped'}");
        // Disabled logging must silence both myLog and IAPGooglePlay's result log.
        send("setUp", "{isEnabled: false}");
        send("myLog", "{logType: 'e', logMessage: 'silent'}");
        LpIAPGooglePlay.getInstance().onActivityResult(1, 0, null);
        assertEquals(Log.WARN + "cocos2d-x warn:warned;", logs("cocos.*|IAPGooglePlay"));

        send("setUp", "{isEnabled: true}");
        // Cleared after re-enabling, so only the two calls below are compared.
        ShadowLog.clear();
        send("myLog", "{logType: 'v', logMessage: 'back'}");
        LpIAPGooglePlay.getInstance().onActivityResult(1, 0, null);
        assertEquals(Log.VERBOSE + "cocos2d-x verbose:back;" + Log.DEBUG + "IAPGooglePlay:onActivityResult(1, 0, data);",
                logs("cocos.*|IAPGooglePlay"));
    }
}
