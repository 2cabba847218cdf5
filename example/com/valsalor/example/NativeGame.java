/*
 * Stands in for the game's native side. send builds a message in the bridge's JSON shape and feeds
 * it to AndroidNDKHelper.RecieveCppMessage. The two shadows catch calls that would cross into
 * native code, print them and append them to received, where last finds the newest one by name.
 */
package com.valsalor.example;

import android.app.Activity;

import com.valsalor.lib.LpUtils;
import com.valsalor.ndkwrapper.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's native side under Robolectric: shadows of the bridge's native method and of
 * LpUtils.setUpFromJNI. Each message that reaches native is printed and kept.
 */
public class NativeGame {
    /**
     * Both shadows append to this list in arrival order; last searches it newest first.
     */
    public static final List<JSONObject> received = new ArrayList<JSONObject>();

    /** Native sends name with params (may be null) through the bridge's entry. */
    public static void send(String name, JSONObject params) throws JSONException {
        // For example send("buy", {"sku":"x"}) produces
        // {"calling_method_name":"buy","calling_method_params":{"sku":"x"}}; when params is null,
        // the second key is left out.
        JSONObject message = new JSONObject().put("calling_method_name", name);
        if (params != null) {
            message.put("calling_method_params", params);
        }
        AndroidNDKHelper.RecieveCppMessage(message.toString());
    }

    /** The last message that reached native under that name, or null. */
    public static JSONObject last(String name) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (name.equals(received.get(i).optString("calling_method_name"))) {
                return received.get(i);
            }
        }
        return null;
    }

    @Implements(AndroidNDKHelper.class)
    public static class ShadowAndroidNDKHelper {
        @Implementation
        protected static void CPPNativeCallHandler(String json) throws JSONException {
            System.out.println("native <- " + json);
            received.add(new JSONObject(json));
        }
    }

    @Implements(LpUtils.class)
    public static class ShadowLpUtils {
        @Implementation
        protected void setUpFromJNI(Activity activity) throws JSONException {
            System.out.println("native <- setUpFromJNI " + activity);
            // Recorded under the name setUpFromJNI, so last("setUpFromJNI") finds it.
            received.add(new JSONObject().put("calling_method_name", "setUpFromJNI"));
        }
    }
}
