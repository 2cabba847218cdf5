/* Stand-in for the Facebook SDK's FacebookSdk: sdkInitialize(Context) starts the SDK. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
        // Only logs; nothing initializes.
        Log.i("Facebook", "sdkInitialize " + context.getPackageName());
    }
}
