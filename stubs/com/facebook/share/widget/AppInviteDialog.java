/* Stand-in for the Facebook SDK's AppInviteDialog: registers its callback for its request code. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class AppInviteDialog {
    public static final int REQUEST_CODE = 0xFB02;

    public static class Result {
    }

    /**
     * The activity is ignored, and no show method follows, unlike the SDK's dialog.
     */
    public AppInviteDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
