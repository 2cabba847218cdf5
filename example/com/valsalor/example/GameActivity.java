/*
 * Hosts the library in a FragmentActivity. onCreate fills ValsaLor's static settings, hands
 * ValsaLor the activity and installs an LpFacebook delegate that only prints. Every later
 * lifecycle callback, activity result and back press is passed to ValsaLor after the framework's
 * own handling.
 */
package com.valsalor.example;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valsalor.lib.LpFacebook;
import com.valsalor.lib.LpFacebookDelegate;
import com.valsalor.lib.ValsaLor;

import org.json.JSONObject;

/**
 * The example host: plays the cocos2d-x game's activity, which forwards its lifecycle to ValsaLor.
 */
public class GameActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All the settings are assigned before setActivity and ValsaLor.onCreate run.
        ValsaLor.frId = "example-flurry-id";
        ValsaLor.appF = "example-appsflyer-key";
        ValsaLor.cbAppId = "example-chartboost-app";
        ValsaLor.cbAppSign = "example-chartboost-signature";
        ValsaLor.unityAdsId = "12345";
        ValsaLor.teDv = "EXAMPLE-TEST-DEVICE";
        ValsaLor.gpSV = true;
        ValsaLor.setActivity(this);
        ValsaLor.onCreate(savedInstanceState);
        // Each request callback from the library is printed, so the script output shows what the
        // game would have received.
        LpFacebook.getInstance().setDelegate(new LpFacebookDelegate() {
            @Override
            public void sendRequest(JSONObject params) {
                System.out.println("game delegate: sendRequest " + params);
            }

            @Override
            public void deleteRequest(JSONObject params) {
                System.out.println("game delegate: deleteRequest " + params);
            }

            @Override
            public void getAppRequest() {
                System.out.println("game delegate: getAppRequest");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ValsaLor.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ValsaLor.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ValsaLor.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ValsaLor.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ValsaLor.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, whatever its request code.
        ValsaLor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // ValsaLor sees the back press first; only when it returns false does the default handling
        // run, which finishes the activity.
        if (!ValsaLor.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
