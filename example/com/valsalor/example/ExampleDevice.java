/*
 * Shapes the Robolectric environment the library runs in: a connected Wi-Fi network, a billing
 * service that both resolves and binds, and one account of type com.google. ExampleGame calls
 * setUp before it builds the activity, so the activity finds all of this already in place when it
 * is created.
 */
package com.valsalor.example;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device that the example game runs on: online over Wi-Fi, with Google Play's billing
 * service and a Google account.
 */
public class ExampleDevice {
    public static void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as the active, connected network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Uses the same action and package that IabHelper.startSetup queries and binds with, so
        // both of those steps find this service.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName play = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        // Without the component and its filter, queryIntentServices returns an empty list and
        // setup reports billing as unavailable.
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(play);
        shadowOf(context.getPackageManager()).addIntentFilterForService(play, new IntentFilter(bind.getAction()));
        // Binding with this intent hands back the binder of a real InAppBillingService that
        // Robolectric creates.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, play,
                Robolectric.setupService(InAppBillingService.class).onBind(bind));
        shadowOf(AccountManager.get(context)).addAccount(new Account("player@example.com", "com.google"));
    }
}
