/* Stand-in for the Facebook SDK's LoginManager: logInWithReadPermissions(Activity, permissions) starts
 * the Facebook login screen for a result, whose extras carry the user's "id" and "name" when OK;
 * logOut() logs out. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB00;

    private static LoginManager instance = null;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    Log.i("Facebook", "login canceled");
                    callback.onCancel();
                    return;
                }
                if (data == null) {
                    callback.onError(new FacebookException("login answered without data"));
                    return;
                }
                // The profile comes from the result extras and is posted to the main thread after
                // onSuccess, unlike the SDK, which fetches it over the network after login.
                final Profile profile = new Profile(data.getStringExtra("id"), data.getStringExtra("name"));
                Log.i("Facebook", "login success " + profile.getId());
                AccessToken.setCurrentAccessToken(new AccessToken(profile.getId()));
                callback.onSuccess(new LoginResult());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Profile.setCurrentProfile(profile);
                    }
                });
            }
        });
    }

    /**
     * Permissions go unchecked, unlike the SDK, which throws FacebookException for a publish
     * permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("Facebook", "login " + permissions);
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        Log.i("Facebook", "logout");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
