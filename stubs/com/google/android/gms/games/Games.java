/* Stand-in for Google Play Games' Games: its Api and the signed-in account's name. */
package com.google.android.gms.games;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final Api API = new Api("Games.API");

    public static String getCurrentAccountName(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient must be connected.");
        }
        // Takes the device's first Google account, where the SDK gives the signed-in account.
        return AccountManager.get(client.getContext()).getAccountsByType("com.google")[0].name;
    }
}
