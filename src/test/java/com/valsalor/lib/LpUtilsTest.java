/*
 * Robolectric tests of LpUtils calls, most of them sent as JSON through ValsaLorTest.send. They
 * cover Twitter sharing by web or app, clearing saved data, the rate alert, setUpPC and the
 * network check. Each test builds a fresh, resumed GameActivity after ExampleDevice.setUp.
 * started() pops the next launched intent as a URI string. install() registers an activity and its
 * intent filter with the shadow package manager, so the set of apps the code finds can change
 * partway through a test.
 */
package com.valsalor.lib;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valsalor.example.ExampleDevice;
import com.valsalor.example.GameActivity;
import com.valsalor.example.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.valsalor.lib.ValsaLorTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LpUtilsTest {
    private static final String TWITTER = "com.twitter.android";
    private GameActivity activity;

    @Before
    public void start() {
        ExampleDevice.setUp();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private String started() {
        // Intents come out oldest first, one per call; when none is left, getNextStartedActivity
        // gives null and this line throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().toUri(0);
    }

    private void install(String app, String name, IntentFilter filter) {
        ComponentName c = new ComponentName(app, name);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(c);
        // From now on, matching intents resolve to this component; the Twitter test shows
        // isAppInstalled turning true right after this.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    @Test
    public void twitterSharingAndIsAppInstalled() throws Exception {
        // With checking on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException instead of being recorded, which is why an https browser is
        // installed next for the web shares.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        install("browser", "browser.Web", web);
        // The text 'a b&c' checks encoding: the web link must carry a+b%26c, while the app
        // intent's extra text must be a%20b%26c.
        String shot = "{image: '/sdcard/shot.png', text: 'a b&c'}";
        send("shareIntend", "{}");
        // With no Twitter app present, the plain share falls back to the compose web page,
        // carrying a default message.
        assertEquals("https://mobile.twitter.com/compose/tweet#Intent;S.android.intent.extra.TEXT=Your%20message%20to%20post;end", started());
        send("shareTwitter", shot);
        assertEquals("https://twitter.com/intent/tweet?text=a+b%26c", started());

        assertFalse(LpUtils.isAppInstalled(TWITTER));
        install(TWITTER, TWITTER + ".PostActivity", new IntentFilter(Intent.ACTION_SEND));
        assertTrue(LpUtils.isAppInstalled(TWITTER));
        install(TWITTER, TWITTER + ".composer.ComposerActivity", new IntentFilter(Intent.ACTION_SEND, "image/*"));
        send("shareIntend", "{}");
        assertTrue(started().contains("component=com.twitter.android/.PostActivity;"));
        send("shareTwitter", shot);
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        // toUri leaves out the Parcelable EXTRA_STREAM, so it is appended here; the image path
        // must arrive as a file URI, together with ComposerActivity, the image type and the text.
        assertTrue((tweet.toUri(0) + tweet.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("image/*;launchFlags=0x1;"
                + "component=com.twitter.android/.composer.ComposerActivity;S.android.intent.extra.TEXT=a%20b%26c;endfile:///sdcard/shot.png"));
    }

    @Test
    public void deleteAllLocalData() throws Exception {
        SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", 0);
        prefs.edit().putInt("level", 3).commit();
        send("deleteAllLocalData", "{}");
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void rateAlertOk() throws Exception {
        // Runs once with activity checking on and once with it off; the closing asserts expect
        // exactly one started intent across both rounds, the store link.
        for (boolean noStore : new boolean[] {true, false}) {
            shadowOf(activity.getApplication()).checkActivities(noStore);
            send("rateAlert", "{title: 'Rate us', message: 'Like it?'}");
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs what the click posted to the main looper before the next round or the
            // assertions.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("market://details?id=" + activity.getPackageName(), started());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setUpPc() throws Exception {
        send("setUpPC", "{}");
        assertNotNull(NativeGame.last("setUpFromJNI"));
    }

    @Test
    public void isNetworkAvailable() {
        assertTrue(LpUtils.isNetworkAvailable());
        // The default shadow reports an active network; removing it must make the check return
        // false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(LpUtils.isNetworkAvailable());
    }
}
