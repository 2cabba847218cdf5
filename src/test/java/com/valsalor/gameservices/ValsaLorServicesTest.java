/*
 * Checks how ValsaLor signs in to game services as the activity lifecycle runs and the device
 * accounts change, judged by the gameServicesLoginSuccess messages sent to NativeGame. setUp
 * clears the static mGameServices and the received messages, so each test starts with no client
 * and an empty reply log.
 */
package com.valsalor.gameservices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.valsalor.example.ExampleDevice;
import com.valsalor.example.GameActivity;
import com.valsalor.example.NativeGame;
import com.valsalor.lib.ValsaLor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAccountManager;

@RunWith(RobolectricTestRunner.class)
public class ValsaLorServicesTest {
    private final String ok = "gameServicesLoginSuccess";

    @Before
    public void setUp() {
        ExampleDevice.setUp();
        ValsaLor.mGameServices = null;
        NativeGame.received.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onStartSignsInAndOnStopSignsOut() throws Exception {
        ActivityController<GameActivity> host = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        // accountName comes from the account already on the prepared device.
        assertEquals("player@example.com",
                NativeGame.last(ok).getJSONObject("calling_method_params").getString("accountName"));
        NativeGame.received.clear();
        // Stopping and restarting the activity leads to another sign-in success.
        host.stop().restart();
        idle();
        assertNotNull(NativeGame.last(ok));
    }

    @Test
    public void withoutAccountResolutionDecides() {
        ShadowAccountManager accounts = shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()));
        accounts.removeAllAccounts();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        // With no accounts, sign-in asks for one through the add-account settings screen, started
        // for a result.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ADD_ACCOUNT, add.getAction());
        // A cancelled answer gives up: no sign-in and no second prompt.
        shadowOf(activity).receiveResult(add, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(NativeGame.last(ok));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        accounts.addAccount(new Account("new@example.com", "com.google"));
        // A result with request code 1 does not resume sign-in even though an account now exists;
        // only the answer to the started screen does.
        ValsaLor.onActivityResult(1, Activity.RESULT_OK, null);
        idle();
        assertNull(NativeGame.last(ok));
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        idle();
        assertNotNull(NativeGame.last(ok));
    }

    @Test
    public void gpSVFalseCreatesNothing() {
        Robolectric.buildActivity(GameActivity.class).setup();
        ValsaLor.mGameServices = null;
        // With gpSV false, onCreate creates no game-services client.
        ValsaLor.gpSV = false;
        ValsaLor.onCreate(null);
        assertNull(ValsaLor.mGameServices);
    }
}
