/* Stand-in for the Play Store's in-app billing service (version 3), the service that its BIND intent
   reaches: it answers unpaid. It supports "inapp", owns only the purchases a test adds, and its buy
   intent opens the Play Store's purchase screen, which nothing here completes. */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Service {
    private static final String TAG = "InAppBillingService";
    private static final ArrayList<String> data = new ArrayList<String>();
    private static final ArrayList<String> signatures = new ArrayList<String>();

    /** A test's own call: the service owns this purchase (billing's purchase JSON and its signature). */
    public static void addPurchase(String purchaseData, String signature) {
        data.add(purchaseData);
        signatures.add(signature);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                Log.d(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
                // Only version 3 with "inapp" answers 0 here; any other type, "subs" included,
                // gets 3, while the Play Store supports subscriptions.
                return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Log.d(TAG, "getBuyIntent " + packageName + " " + sku + " " + type + " " + payload);
                Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                        .putExtra("sku", sku).putExtra("developerPayload", payload);
                Bundle b = new Bundle();
                // This is always 0 here, whatever the sku or what is already owned; the Play Store
                // answers 7 for an item already owned.
                b.putInt("RESPONSE_CODE", 0);
                b.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                return b;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Log.d(TAG, "getPurchases " + packageName + " " + type + " " + continuationToken);
                ArrayList<String> skus = new ArrayList<String>();
                for (String json : data) {
                    skus.add(field(json, "productId"));
                }
                Bundle b = new Bundle();
                // The type and the continuation token are ignored, and every purchase comes back
                // in one page, with no INAPP_CONTINUATION_TOKEN.
                b.putInt("RESPONSE_CODE", 0);
                b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(data));
                b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
                return b;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                Log.d(TAG, "consumePurchase " + packageName + " " + purchaseToken);
                for (int i = 0; i < data.size(); i++) {
                    if (field(data.get(i), "purchaseToken").equals(purchaseToken)) {
                        data.remove(i);
                        signatures.remove(i);
                        return 0;
                    }
                }
                return 8;
            }
        };
    }

    private static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }
}
