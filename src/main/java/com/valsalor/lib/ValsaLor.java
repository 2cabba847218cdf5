/*
 * Static hub that ties the host activity's lifecycle to the helper singletons. setActivity must be
 * called before onCreate, because the constructors and init methods read the activity. onCreate
 * builds each helper once. It creates the game-services client only when gpSV is already true, and
 * it starts tracking when appF is non-empty. The other lifecycle methods forward to whichever
 * helpers need them.
 */
package com.valsalor.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.valsalor.gameservices.ValsaLorServices;
import com.valsalor.iapgoogleplay.LpIAPGooglePlay;

public class ValsaLor {
    private static String logTag = "ValsaLor";

    public static String fbId = "";
    public static String frId = "";
    public static String paId = "";
    public static String pcId = "";
    public static String appF = "";
    public static String teDv = "";
    public static String cbAppId = "";
    public static String cbAppSign = "";
    public static String unityAdsId = "";
    public static String PACKAGE_NAME;

    public static boolean gpSV = false;


    public static ValsaLorServices mGameServices = null;

    private static boolean gameServicesStarted = false;

    /**
     * Null until setActivity runs. Every helper that reads it depends on that call coming first.
     */
    private static FragmentActivity activity;

    public static void setActivity(FragmentActivity activity) {
        ValsaLor.activity = activity;
    }

    public static FragmentActivity getActivity() {
        return activity;
    }


    public static void onCreate(Bundle savedInstanceState) {
        LpLog.e(logTag, "onCreate");


        LpAdsManager.getInstance().onCreate();
        // These calls only trigger constructors. For the constructors shown, that registers each
        // singleton as an NDK receiver.
        LpUtils.getInstance();
        LpLog.getInstance();
        FlurryLog.getInstance();
        LpParse.getInstance();
        /*
            LpFacebook setUp.
         */
        LpFacebook.getInstance().init();
        LpIAPGooglePlay.getInstance();


        // gpSV must be set before onCreate. The null check stops a second client from being
        // created when onCreate runs again.
        if (mGameServices == null && gpSV == true) {
            mGameServices = new ValsaLorServices() {

                @Override
                public void onSignInSucceeded() {
                    mGameServices.setUpLoginSuccess();
                }

                @Override
                public void onSignInFailed() {

                }
            };


            mGameServices.setRequestedClients(7);


            //do start gameService here.
            mGameServices.onCreate(savedInstanceState);
            mGameServices.setUp();

        }


        // appF defaults to "", so tracking runs only once it has been given a value.
        if (!appF.equals("")) {
            AppsFlyerLib.sendTracking(activity.getApplicationContext());
        }

    }


    public static void onStart() {
        LpLog.i(logTag, "onStart frId " + frId);
        // The Flurry session start here pairs with the end in onStop. Both use the same frId
        // check, so they stay balanced.
        if (!frId.equals("")) {
            FlurryAgent.onStartSession(ValsaLor.getActivity());
        }

        if (mGameServices != null && gpSV == true) {
            LpLog.i("TAG", "onstar gpsv");
            mGameServices.onStart();
        }

        LpAdsManager.getInstance().onStart();

    }

    public static void onStop() {
        LpLog.i(logTag, "onStop");
        if (!frId.equals("")) {
            FlurryAgent.onEndSession(ValsaLor.getActivity());
        }

        if (mGameServices != null && gpSV == true) {
            mGameServices.onStop();
        }

        LpAdsManager.getInstance().onStop();
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LpLog.i(logTag, "onActivityResults");

        if (mGameServices != null && gpSV == true) {
            mGameServices.onActivityResult(requestCode, resultCode, data);
        }


        // Facebook's login, share and request callbacks depend on receiving this result.
        LpFacebook.getInstance().onActivityResult(requestCode, resultCode, data);
        LpIAPGooglePlay.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle savedInstanceState) {
    }

    public static void onResume() {
        LpAdsManager.getInstance().onResume();
    }

    public static void onPause() {
        LpAdsManager.getInstance().onPause();
    }

    public static void onDestroy() {
        LpIAPGooglePlay.getInstance().onDestroy();
        LpAdsManager.getInstance().onDestroy();
        LpFacebook.getInstance().onDestroy();
    }

    public static boolean onBackPressed() {
        return LpAdsManager.getInstance().onBackPressed();
    }
}
