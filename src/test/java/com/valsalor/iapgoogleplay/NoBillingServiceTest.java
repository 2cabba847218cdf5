/*
 * Checks that loading IAP on a device that ExampleDevice.setUp has not prepared logs a
 * billing-unavailable result under the IAPGooglePlay tag.
 */
package com.valsalor.iapgoogleplay;

import android.os.Looper;

import com.valsalor.example.GameActivity;
import com.valsalor.example.NativeGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoBillingServiceTest {
    @Test
    public void setUpReportsBillingUnavailable() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        NativeGame.send("loadIAP", new JSONObject().put("googlePlayAppKey", "k"));
        shadowOf(Looper.getMainLooper()).idle();
        String logs = "";
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("IAPGooglePlay")) {
            logs += l.msg + "\n";
        }
        // The collected logs serve as the failure message, so a mismatch prints what was logged.
        assertTrue(logs, logs.contains("billing: IabResult: Billing service unavailable on device. (response: Billing unavailable)"));
    }
}
