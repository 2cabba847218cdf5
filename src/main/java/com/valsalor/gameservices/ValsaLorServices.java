/*
 * Wraps one GoogleApiClient and turns its callbacks into onSignInSucceeded and onSignInFailed. The
 * calls must come in order: setRequestedClients, then onCreate to build the client, then setUp to
 * register this object, then onStart and onStop around use. A failure that has a resolution starts
 * its screen under RC_RESOLVE. The host must pass that result to onActivityResult, which
 * reconnects on RESULT_OK.
 */
package com.valsalor.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.valsalor.lib.ValsaLor;
import com.valsalor.ndkwrapper.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play Games sign-in for ValsaLor's activity. The host's onStart signs in and onStop signs out;
 * a failure the user can fix opens its screen, whose result comes back through onActivityResult.
 */
public abstract class ValsaLorServices implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static String logTag = "ValsaLorServices";

    /**
     * Marks the resolution screen's result, so onActivityResult ignores every other request code.
     */
    private static final int RC_RESOLVE = 9001;

    /** Bit mask: 1 games, 2 plus, 4 app state. */
    private int requestedClients = 0;

    private GoogleApiClient client;

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();

    /**
     * For example 5 asks for games and app state but not plus. The mask is read only by onCreate,
     * so changing it afterwards has no effect.
     */
    public void setRequestedClients(int clients) {
        requestedClients = clients;
    }

    public void onCreate(Bundle savedInstanceState) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(ValsaLor.getActivity());
        if ((requestedClients & 1) != 0) {
            builder.addApi(Games.API);
        }
        if ((requestedClients & 2) != 0) {
            builder.addApi(Plus.API);
        }
        if ((requestedClients & 4) != 0) {
            builder.addApi(AppStateManager.API);
        }
        client = builder.build();
    }

    public void setUp() {
        client.registerConnectionCallbacks(this);
        client.registerConnectionFailedListener(this);
    }

    public void onStart() {
        client.connect();
    }

    public void onStop() {
        client.disconnect();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_RESOLVE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            client.connect();
        } else {
            onSignInFailed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            result.startResolutionForResult(ValsaLor.getActivity(), RC_RESOLVE);
        } else {
            onSignInFailed();
        }
    }

    /**
     * Sends native the signed-in account name under gameServicesLoginSuccess; if putting the name
     * fails, the message still goes out with empty params.
     */
    public void setUpLoginSuccess() {
        JSONObject params = new JSONObject();
        try {
            params.put("accountName", Games.getCurrentAccountName(client));
        } catch (JSONException e) {
            Log.e(logTag, "setUpLoginSuccess", e);
        }
        AndroidNDKHelper.SendMessageWithParameters("gameServicesLoginSuccess", params);
    }
}
