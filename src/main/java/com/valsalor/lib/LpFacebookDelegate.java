/*
 * Abstract hook for game-request work that LpFacebook hands off through sendRequest, deleteRequest
 * and getAppRequest. Subclasses must implement delete and fetch. sendRequest and the three result
 * hooks are no-ops by default. setCallBackManager builds the request dialog and routes its
 * outcomes to those hooks.
 */
package com.valsalor.lib;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LpFacebookDelegate {
    public void sendRequest(JSONObject params) throws JSONException
    {}
    public abstract void deleteRequest(JSONObject params) throws JSONException;
    public abstract void getAppRequest();

    public void onSendRequestSuccess(GameRequestDialog.Result result)
    {}

    public void onSendRequestCancel()
    {}

    public void onSendRequestError(FacebookException error)
    {}

    /**
     * Null until setCallBackManager runs, so subclasses can only show it after
     * LpFacebook.setDelegate.
     */
    protected GameRequestDialog sendRequestDialog;

    /**
     * Called from LpFacebook.setDelegate. The dialog is built on ValsaLor's activity, which must
     * already be set, and its results go to the on* hooks above.
     */
    public void setCallBackManager(CallbackManager callbackManager)
    {
        sendRequestDialog = new GameRequestDialog(ValsaLor.getActivity());
        sendRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                onSendRequestSuccess(result);
            }

            @Override
            public void onCancel() {
                onSendRequestCancel();
            }

            @Override
            public void onError(FacebookException error) {
                onSendRequestError(error);
            }
        });
    }
}
