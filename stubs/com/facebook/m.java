/* Stand-in for the Facebook SDK's entry class (obfuscated name com.facebook.m): a(Context) starts the SDK. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class m {
    public static void a(Context context) {
        Log.i("Facebook", "sdkInitialize " + context.getPackageName());
    }
}
