/*
 * Holds one static switch that gates the five level-specific wrappers around android.util.Log.
 * myLog maps a one-letter level from a JSON message to a wrapper. setUp changes the switch and
 * passes the same value to LpIAPGooglePlay's debug mode.
 */
package com.valsalor.lib;

import android.util.Log;

import com.valsalor.iapgoogleplay.LpIAPGooglePlay;
import com.valsalor.ndkwrapper.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LpLog {
    /**
     * Starts true, so every wrapper logs until setUp turns it off.
     */
    public static boolean isDebbuged = true;

    static private LpLog instance = null;


    private LpLog() {
        AndroidNDKHelper.SetNDKReceiver(this);
    }

    public static LpLog getInstance() {
        if (instance == null) {
            instance = new LpLog();
        }

        return instance;
    }

    public void init() {

    }

    /**
     * Both keys are required. A logType outside d, e, v, i and w is dropped silently. Each level
     * logs under its own fixed tag.
     */
    public void myLog(JSONObject jsonObj) throws JSONException {
        String logType = jsonObj.getString("logType");
        String logMessage = jsonObj.getString("logMessage");

        if (logType.equals("d")) {
            d("cocos2d-x debug", logMessage);
        } else if (logType.equals("e")) {
            e("cocos2d-x error", logMessage);
        } else if (logType.equals("v")) {
            v("cocos2d-x verbose", logMessage);
        } else if (logType.equals("i")) {
            i("cocos2d-x info", logMessage);
        } else if (logType.equals("w")) {
            w("cocos2d-x warn", logMessage);
        }
    }

    public void setUp(JSONObject jsonObj) throws JSONException {
        isDebbuged = jsonObj.getBoolean("isEnabled");
        LpIAPGooglePlay.getInstance().setDebugMode(isDebbuged);
    }


    public static void d(String tag, String msg) {
        if (isDebbuged == true)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebbuged == true)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebbuged == true)
            Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebbuged == true)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebbuged == true)
            Log.w(tag, msg);
    }
}
