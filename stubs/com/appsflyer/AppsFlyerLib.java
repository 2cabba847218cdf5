/* Stand-in for the AppsFlyer SDK's AppsFlyerLib: sendTracking(Context) starts tracking for that
   app, which here means keeping its package name. Logs each call. No network. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static String trackedApp;

    public static void sendTracking(Context context) {
        // Nothing is sent, unlike the SDK.
        trackedApp = context.getPackageName();
        Log.i("AppsFlyer", "start tracking " + trackedApp);
    }
}
