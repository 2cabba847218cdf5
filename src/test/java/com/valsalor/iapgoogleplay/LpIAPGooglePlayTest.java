/*
 * Exercises the Google Play purchase flow through native-style messages, a test billing service
 * and real RSA signatures. Each test loads IAP with the public key of key, so purchases signed
 * with other fail verification. Replies are read from NativeGame after idling the main looper.
 * payResult 0 means success or owned, 1 means failure or not owned, and -1 means no reply came. A
 * purchase completes when the test answers request code 10001, as the purchase screen would.
 */
package com.valsalor.iapgoogleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.valsalor.example.ExampleDevice;
import com.valsalor.example.GameActivity;
import com.valsalor.example.NativeGame;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LpIAPGooglePlayTest {
    /**
     * Static, so the pair is made once and shared by every test in the class.
     */
    static KeyPair key, other;
    Activity game;

    static String[] signed(String sku, KeyPair k) throws Exception {
        // Only order id, product id and token go into the data. The signature covers its UTF-8
        // bytes, and the result pairs the text with its Base64 signature.
        String json = new JSONObject().put("orderId", "o" + sku).put("productId", sku).put("purchaseToken", "t" + sku).toString();
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(k.getPrivate());
        s.update(json.getBytes("UTF-8"));
        return new String[] {json, Base64.getEncoder().encodeToString(s.sign())};
    }

    int reply(String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject r = NativeGame.last(name);
        NativeGame.received.clear();
        // Clearing afterwards makes each reply read only the latest message.
        return r == null ? -1 : r.getJSONObject("calling_method_params").getInt("payResult");
    }

    int owned(String sku) throws Exception {
        NativeGame.send("isBuyProductNonConsume", new JSONObject().put("sku", sku));
        return reply("onIsProductIAP");
    }

    int pay() throws Exception {
        NativeGame.send("payForProductIAP", new JSONObject().put("sku", "coin").put("extraData", "x").put("consume", true));
        return reply("onPayResultIAP");
    }

    int result(int code, String[] p) throws Exception {
        // With p null the result carries no data intent, as when the screen is cancelled.
        shadowOf(game).callOnActivityResult(10001, code, p == null ? null : new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", p[0]).putExtra("INAPP_DATA_SIGNATURE", p[1]));
        return reply("onPayResultIAP");
    }

    @Before
    public void start() throws Exception {
        if (key == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            key = g.generateKeyPair();
            other = g.generateKeyPair();
        }
        ExampleDevice.setUp();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        NativeGame.send("loadIAP", new JSONObject().put("googlePlayAppKey",
                Base64.getEncoder().encodeToString(key.getPublic().getEncoded())));
        // Runs the set-up work and clears its reply; the value is ignored.
        reply("");
    }

    @Test
    public void ownership() throws Exception {
        assertEquals(1, owned("gem"));
        String[] p = signed("gem", key);
        InAppBillingService.addPurchase(p[0], p[1]);
        // A stored purchase counts as owned only when its signature verifies against key.
        assertEquals(0, owned("gem"));
        p = signed("bad", other);
        InAppBillingService.addPurchase(p[0], p[1]);
        assertEquals(1, owned("bad"));
    }

    @Test
    public void purchase() throws Exception {
        ShadowActivity screen = shadowOf(game);
        // No reply arrives while the purchase screen is open, so pay gives -1.
        assertEquals(-1, pay());
        ShadowActivity.IntentSenderRequest first = screen.getLastIntentSenderRequest();
        assertEquals(10001, first.requestCode);
        pay();
        // A second pay while the first is pending opens no new screen, but the third does.
        assertSame(first, screen.getLastIntentSenderRequest());
        pay();
        assertNotSame(first, screen.getLastIntentSenderRequest());
        assertEquals(1, result(Activity.RESULT_CANCELED, null));
        pay();
        // A result signed with other fails verification.
        assertEquals(1, result(Activity.RESULT_OK, signed("coin", other)));
        String[] p = signed("coin", key);
        InAppBillingService.addPurchase(p[0], p[1]);
        pay();
        // The purchase was made with consume true, so afterwards it is no longer owned.
        assertEquals(0, result(Activity.RESULT_OK, p));
        assertEquals(1, owned("coin"));

        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        first = screen.getLastIntentSenderRequest();
        // Without an active network, pay replies nothing and opens no screen.
        assertEquals(-1, pay());
        assertSame(first, screen.getLastIntentSenderRequest());
    }
}
