/*
 * Tests LpFacebook through native-style messages on a set-up GameActivity, answering the screens
 * it starts for results and reading its replies from NativeGame. Some replies arrive only after
 * work off the main thread, so settle polls; others appear after one idle. The tests cover login
 * and profile reload, the offline case and logout, link and photo sharing with and without the app
 * installed, and requests passed to a game delegate.
 */
package com.valsalor.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.facebook.Profile;
import com.facebook.share.widget.GameRequestDialog;
import com.valsalor.example.ExampleDevice;
import com.valsalor.example.GameActivity;
import com.valsalor.example.NativeGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LpFacebookTest {
    private ActivityController<GameActivity> host;

    @Before
    public void setUp() {
        ExampleDevice.setUp();
        host = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void tearDown() {
        // profileReloadOfflineLogoutAndDestroy destroys the activity itself, so a second destroy
        // is skipped.
        if (!host.get().isDestroyed()) {
            host.destroy();
        }
    }

    private IntentForResult started() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no screen was started.
        return shadowOf(host.get()).getNextStartedActivityForResult();
    }

    private void answer(IntentForResult screen, int code, Intent data) {
        shadowOf(host.get()).receiveResult(screen.intent, code, data);
    }

    private JSONObject settle(String name) throws Exception {
        // Up to 100 rounds of idling plus 20 ms sleeps, about two seconds; returns null when the
        // reply never comes.
        for (int i = 0; i < 100 && NativeGame.last(name) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return NativeGame.last(name);
    }

    private IntentForResult login(int code) throws Exception {
        NativeGame.received.clear();
        // Clearing first means settle sees only the reply to this login.
        NativeGame.send("facebookLogin", null);
        IntentForResult screen = started();
        // The extras supply the profile id and name that the success reply is expected to carry.
        answer(screen, code, new Intent().putExtra("id", "7").putExtra("name", "Ann"));
        return screen;
    }

    @Test
    public void loginThroughScreenSendsProfileAndFriends() throws Exception {
        login(Activity.RESULT_CANCELED);
        // A cancelled login sends no success.
        assertNull(settle("facebookLoginSuccess"));
        IntentForResult screen = login(Activity.RESULT_OK);
        // The login screen asks for exactly these two permissions, in this order.
        assertEquals(Arrays.asList("public_profile", "user_friends"), screen.intent.getStringArrayListExtra("permissions"));
        JSONObject p = settle("facebookLoginSuccess").getJSONObject("calling_method_params");
        assertEquals("7", p.getJSONObject("userProfile").getString("userId"));
        assertEquals("Ann", p.getJSONObject("userProfile").getString("fullName"));
        // The friend list is present but empty.
        assertEquals(0, p.getJSONArray("friendList").length());
        assertTrue(LpFacebook.isLoggedIn());
    }

    @Test
    public void profileReloadOfflineLogoutAndDestroy() throws Exception {
        login(Activity.RESULT_OK);
        settle("facebookLoginSuccess");
        NativeGame.received.clear();
        NativeGame.send("facebookLoadProfile", null);
        assertNotNull(settle("facebookLoginSuccess"));
        shadowOf((ConnectivityManager) host.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NativeGame.received.clear();
        NativeGame.send("facebookLoadProfile", null);
        // Offline, reloading the profile sends nothing and leaves the user logged out.
        assertNull(settle("facebookLoginSuccess"));
        assertFalse(LpFacebook.isLoggedIn());

        ExampleDevice.setUp();
        login(Activity.RESULT_OK);
        settle("facebookLoginSuccess");
        assertTrue(LpFacebook.isLoggedIn());
        NativeGame.send("facebookLogout", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LpFacebook.isLoggedIn());

        host.destroy();
        NativeGame.received.clear();
        Profile.setCurrentProfile(new Profile("8", "Bo"));
        // Once the activity is destroyed, a profile change no longer produces a login success.
        assertNull(settle("facebookLoginSuccess"));
    }

    @Test
    public void shareLinkAndPhoto() throws Exception {
        JSONObject link = new JSONObject().put("contentUrl", "http://x.test/c").put("contentTitle", "T")
                .put("imageURL", "http://x.test/i.png");
        NativeGame.send("facebookShareLink", link.put("contentDescription", "D"));
        // Without the app package installed, no screen opens and a toast asks for the install.
        assertNull(started());
        assertEquals("Please install facebook app to share!", ShadowToast.getTextOfLatestToast());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        shadowOf(host.get().getPackageManager()).installPackage(app);
        // A null contentDescription removes that key, and a link without it opens no screen.
        NativeGame.send("facebookShareLink", new JSONObject(link.toString()).put("contentDescription", null));
        assertNull(started());
        NativeGame.send("facebookShareLink", link);
        IntentForResult screen = started();
        // Only the full link opens the share screen, which carries contentUrl.
        assertEquals("http://x.test/c", screen.intent.getStringExtra("contentUrl"));
        // An OK result with a postId produces facebookShareSuccess.
        answer(screen, Activity.RESULT_OK, new Intent().putExtra("postId", "9"));
        assertNotNull(NativeGame.last("facebookShareSuccess"));

        NativeGame.received.clear();
        NativeGame.send("facebookShare", new JSONObject().put("imageUrl", "/no/file.png"));
        // A photo path that does not exist, answered with an empty OK result, gives no success.
        answer(started(), Activity.RESULT_OK, new Intent());
        assertNull(NativeGame.last("facebookShareSuccess"));
    }

    @Test
    public void requestsReachGameDelegate() throws Exception {
        final List<String> got = new ArrayList<String>();
        LpFacebook.getInstance().setDelegate(new LpFacebookDelegate() {
            @Override
            public void sendRequest(JSONObject params) {
                got.add("send " + params);
            }

            @Override
            public void deleteRequest(JSONObject params) {
                got.add("delete " + params);
            }

            @Override
            public void getAppRequest() {
                got.add("get");
            }

            @Override
            public void onSendRequestSuccess(GameRequestDialog.Result result) {
                got.add("sent");
            }
        });
        // Each request message reaches the delegate with its params, and facebookInvite reaches
        // sendRequest with null.
        JSONObject p = new JSONObject().put("to", "5");
        NativeGame.send("facebookSendRequest", p);
        NativeGame.send("facebookDeleteRequest", p);
        NativeGame.send("facebookGetAppRequest", null);
        NativeGame.send("facebookInvite", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog result, routed through ValsaLor.onActivityResult with its request code,
        // reaches onSendRequestSuccess last.
        ValsaLor.onActivityResult(GameRequestDialog.REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("send " + p, "delete " + p, "get", "send null", "sent"), got);
    }
}
