/*
 * Connects the game's native side, through AndroidNDKHelper, to the Facebook SDK for login, friend
 * loading, sharing and game requests. init must run first, once ValsaLor has an activity, because
 * it creates the CallbackManager that every dialog and the login flow register with. Login runs in
 * steps: facebookLogin starts it, the login callback sets pendingProfileLoad, and the
 * ProfileTracker then calls facebookLoadProfile once a profile is present. That method fetches
 * friends and sends facebookLoginSuccess to the game. None of these callbacks fire unless the
 * activity forwards onActivityResult here.
 */
package com.valsalor.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.valsalor.ndkwrapper.AndroidNDKHelper;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LpFacebook {
    private static String logTag = "LpFacebook";

    private static LpFacebook instance = null;

    /**
     * Null until init. setDelegate and onActivityResult both read it, so each depends on init
     * having run first.
     */
    private CallbackManager callbackManager = null;

    private AppInviteDialog appInviteDialog;
    private ProfileTracker profileTracker = null;
    private ShareDialog shareDialog;


    /**
     * Written by the login success callback and read by the profile tracker. It keeps a profile
     * change that happens without a fresh login from loading friends.
     */
    private boolean pendingProfileLoad = false;
    private LpFacebookDelegate delegate = null;

    /**
     * Holds the array from the last completed friends request. It is null before one completes, or
     * when the SDK returns null.
     */
    private JSONArray friendList = null;

    public JSONArray getFbFriendList() {
        return this.friendList;
    }


    /**
     * Registers the single instance as an NDK receiver, so it is built only through getInstance.
     */
    private LpFacebook() {
        AndroidNDKHelper.SetNDKReceiver(this);
    }

    /**
     * Builds the instance on the first call. Every later call returns that same object.
     */
    public static LpFacebook getInstance() {
        if (instance == null) {
            instance = new LpFacebook();
        }

        return instance;
    }

    /**
     * The delegate must be non-null. Call this after init, or the delegate's dialog registers with
     * a null callback manager.
     */
    public void setDelegate(LpFacebookDelegate delegate) {
        this.delegate = delegate;
        this.delegate.setCallBackManager(this.callbackManager);
    }

    /**
     * ValsaLor's activity must already be set. callbackManager is created first because the share
     * dialog, the invite dialog and the login callback all register with it.
     */
    public void init() {
        FacebookSdk.sdkInitialize(ValsaLor.getActivity().getApplicationContext());

        this.callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(ValsaLor.getActivity());
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LpLog.i(logTag, "share success" + result.getPostId());

                // Only a non-null post id is reported to the game as facebookShareSuccess.
                // Cancel and error send the game nothing.
                if (result.getPostId() != null) {
                    AndroidNDKHelper.SendMessageWithParameters("facebookShareSuccess", null);
                } else {
                    LpLog.i(logTag, "not share");
                }
            }

            @Override
            public void onCancel() {
                LpLog.i(logTag, "share cancel");
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });

        appInviteDialog = new AppInviteDialog(ValsaLor.getActivity());
        appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                LpLog.i(logTag, result.toString());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        // The profile often arrives after the login result. Loading is therefore deferred until a
        // non-null profile appears and a login has succeeded.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    if (pendingProfileLoad) {
                        facebookLoadProfile(null);
                    }
                }
            }
        };

        // Tracking continues until onDestroy calls stopTracking.
        profileTracker.startTracking();

        //process login
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Does not load here; the profile tracker does the load once the profile exists.
                pendingProfileLoad = true;
            }

            @Override
            public void onCancel() {
                facebookLoginCancel();
            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }


    /**
     * jsonObj is ignored. The outcome arrives through the callbacks registered in init, but only if
     * onActivityResult is forwarded.
     */
    public void facebookLogin(JSONObject jsonObj) {

        LoginManager.getInstance().logInWithReadPermissions(ValsaLor.getActivity(), Arrays.asList("public_profile", "user_friends"));
    }


    /**
     * jsonObj is ignored. When offline it logs out and sends the game nothing. When online it
     * requests the friends list with the current token and handles the result asynchronously.
     */
    public void facebookLoadProfile(JSONObject jsonObj) {

        if (!LpUtils.isNetworkAvailable()) {
            LoginManager.getInstance().logOut();
        } else {
            GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                @Override
                public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                    try {
                        // Stored before reporting, so getFbFriendList returns the same array the
                        // game receives.
                        friendList = jsonArray;
                        facebookLoginSuccess(jsonArray);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            });

            new GraphRequestBatch(request).executeAsync();


        }


    }


    /**
     * Builds, for example, {"userProfile":{"userId":"123","fullName":"A B"},"friendList":[...]}. A
     * key is left out when its source is null, and the message is still sent, possibly as an empty
     * object.
     */
    public void facebookLoginSuccess(JSONArray friendList) throws JSONException {
        JSONObject params = new JSONObject();
        Profile profile = Profile.getCurrentProfile();

        if (profile != null) {
            JSONObject userProfile = new JSONObject();
            userProfile.put("userId", profile.getId());
            userProfile.put("fullName", profile.getName());

            params.put("userProfile", userProfile);
        }


        if (friendList != null) {
            params.put("friendList", friendList);

            Log.d(logTag, friendList.toString());
        }

        AndroidNDKHelper.SendMessageWithParameters("facebookLoginSuccess", params);
    }

    public void facebookLoginCancel() {

    }

    /**
     * Any non-null current token counts as logged in. Its expiry is not checked.
     */
    public static boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null);
    }

    public void facebookLogout(JSONObject jsonObj) {

        LoginManager.getInstance().logOut();

    }


    /**
     * Each of the four keys is required; getString throws JSONException when any is missing,
     * before the dialog is checked. When the dialog cannot show link content, the user only sees a
     * toast.
     */
    public void facebookShareLink(JSONObject jsonObj) throws JSONException {
        String contentUrl = jsonObj.getString("contentUrl");
        String contentTitle = jsonObj.getString("contentTitle");
        String imageURL = jsonObj.getString("imageURL");
        String contentDescription = jsonObj.getString("contentDescription");

        if (shareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .setContentTitle(contentTitle)
                    .setImageUrl(Uri.parse(imageURL))
                    .setContentDescription(contentDescription)
                    .build();


            shareDialog.show(content);
        } else {
            Toast.makeText(ValsaLor.getActivity(), "Please install facebook app to share!", 2).show();
        }


    }

    /**
     * "imageUrl" is read as a local file path, because it is passed to BitmapFactory.decodeFile
     * rather than fetched.
     */
    public void facebookShare(JSONObject jsonObj) throws JSONException {
        String imageURL = jsonObj.getString("imageUrl");

        if (shareDialog.canShow(SharePhotoContent.class)) {


            Bitmap image = BitmapFactory.decodeFile(imageURL);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

            shareDialog.show(content);

        } else {
            Toast.makeText(ValsaLor.getActivity(), "Please install facebook app to share!", 2).show();
        }


    }

    /**
     * Needs setDelegate first. The base sendRequest does nothing unless a subclass overrides it.
     */
    public void facebookSendRequest(JSONObject jsonObj) throws JSONException {
        this.delegate.sendRequest(jsonObj);
    }

    public void facebookDeleteRequest(JSONObject jsonObj) throws JSONException {
        this.delegate.deleteRequest(jsonObj);
    }

    /**
     * jsonObj is ignored. The delegate decides what to fetch.
     */
    public void facebookGetAppRequest(JSONObject jsonObj) {
        this.delegate.getAppRequest();
    }

    /**
     * Calls the delegate's sendRequest with null params first. It then issues a GET on
     * /me/apprequests and only logs the JSON response.
     */
    public void facebookInvite(JSONObject jsonObj) throws JSONException {

        this.facebookSendRequest(null);

        Bundle params = new Bundle();
        params.putString("message", "haha");

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/apprequests",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        LpLog.d(logTag, String.valueOf(response.getJSONObject()));
                    }
                }
        );

        request.executeAsync();
    }


    /**
     * Without this forwarding, the login, share, invite and game-request callbacks never run.
     * Before init it does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onDestroy() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }
}
