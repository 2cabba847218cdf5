/* Stand-in for the Facebook SDK's share button (obfuscated name com.facebook.share.widget.a, result
 * class a.b): registers its callback for its request code. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class a {
    public static final int REQUEST_CODE = 0xFB02;

    public static class b {
    }

    public a(Context context) {
    }

    public void a(CallbackManager callbackManager, final FacebookCallback<b> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new b());
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
