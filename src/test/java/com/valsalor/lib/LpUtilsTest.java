package com.valsalor.lib;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valsalor.example.ExampleDevice;
import com.valsalor.example.GameActivity;
import com.valsalor.example.NativeGame;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LpUtilsTest {
    private GameActivity activity;
    private ShadowActivity screen;

    @Before
    public void setUp() {
        ExampleDevice.setUp();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        screen = shadowOf(activity);
        screen.clearNextStartedActivities();
    }

    private static void send(String name, String params) throws Exception {
        NativeGame.send(name, new JSONObject(params));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twitterSharingOpensTheAppOrTheWebComposer() throws Exception {
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("example.browser", "example.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
        String share = "{image: '/sdcard/shot.png', text: 'a b&c'}";

        send("shareIntend", "{}");
        Intent page = screen.getNextStartedActivity();
        assertEquals("https://mobile.twitter.com/compose/tweet", page.getDataString());
        assertEquals("Your message to post", page.getStringExtra(Intent.EXTRA_TEXT));
        send("shareTwitter", share);
        assertEquals("https://twitter.com/intent/tweet?text=a+b%26c", screen.getNextStartedActivity().getDataString());

        for (String app : new String[]{"PostActivity", "composer.ComposerActivity"}) {
            ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android." + app);
            IntentFilter send = app.startsWith("c") ? new IntentFilter(Intent.ACTION_SEND, "image/*") : new IntentFilter(Intent.ACTION_SEND);
            send.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addActivityIfNotPresent(twitter);
            pm.addIntentFilterForActivity(twitter, send);
        }
        send("shareIntend", "{}");
        assertEquals("com.twitter.android.PostActivity", screen.getNextStartedActivity().getComponent().getClassName());
        send("shareTwitter", share);
        Intent tweet = screen.getNextStartedActivity();
        assertEquals("com.twitter.android.composer.ComposerActivity", tweet.getComponent().getClassName());
        assertEquals("a b&c", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("file:///sdcard/shot.png", tweet.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void deleteAllLocalDataClearsTheGamePrefs() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", 0);
        prefs.edit().putInt("level", 3).putString("name", "x").commit();
        send("deleteAllLocalData", "{}");
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void rateAlertOkOpensTheStorePage() throws Exception {
        send("rateAlert", "{title: 'Rate us', message: 'Like it?'}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Like it?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(), screen.getNextStartedActivity().getDataString());
    }

    @Test
    public void setUpPcReachesNative() throws Exception {
        send("setUpPC", "{}");
        assertNotNull(NativeGame.last("setUpFromJNI"));
    }

    @Test
    public void deviceQueries() {
        assertFalse(LpUtils.isAppInstalled("com.twitter.android"));
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        assertTrue(LpUtils.isAppInstalled("com.twitter.android"));

        assertTrue(LpUtils.isNetworkAvailable());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(LpUtils.isNetworkAvailable());
    }
}
