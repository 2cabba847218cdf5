package com.valsalor.lib;

import android.os.Looper;
import android.util.Log;

import com.valsalor.example.ExampleDevice;
import com.valsalor.example.GameActivity;
import com.valsalor.example.NativeGame;
import com.valsalor.iapgoogleplay.LpIAPGooglePlay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LpLogTest {
    private static void send(String name, String params) throws Exception {
        NativeGame.send(name, new JSONObject(params));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logs() {
        String s = "";
        for (LogItem l : ShadowLog.getLogs()) {
            if (l.tag.startsWith("cocos2d-x") || l.tag.equals("IAPGooglePlay")) {
                s += l.type + l.tag + ":" + l.msg + ";";
            }
        }
        return s;
    }

    @Test
    public void myLogByTypeAndSetUpSwitchesLoggingAndIapDebug() throws Exception {
        ExampleDevice.setUp();
        Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLog.clear();
        send("myLog", "{logType: 'w', logMessage: 'warned'}");
        send("myLog", "{logType: 'x', logMessage: 'dropped'}");
        send("setUp", "{isEnabled: false}");
        send("myLog", "{logType: 'e', logMessage: 'silent'}");
        LpIAPGooglePlay.getInstance().onActivityResult(1, 0, null);
        assertEquals(Log.WARN + "cocos2d-x warn:warned;", logs());

        send("setUp", "{isEnabled: true}");
        ShadowLog.clear();
        send("myLog", "{logType: 'v', logMessage: 'back'}");
        LpIAPGooglePlay.getInstance().onActivityResult(1, 0, null);
        assertEquals(Log.VERBOSE + "cocos2d-x verbose:back;" + Log.DEBUG + "IAPGooglePlay:onActivityResult(1, 0, data);", logs());
    }
}
