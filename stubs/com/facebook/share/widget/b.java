/* Stand-in for the Facebook SDK's game request dialog (obfuscated name com.facebook.share.widget.b,
 * result class b.a): registers its callback for its request code. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class b {
    public static final int REQUEST_CODE = 0xFB03;

    public static class a {
    }

    public b(Activity activity) {
    }

    public void a(CallbackManager callbackManager, final FacebookCallback<a> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new a());
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
