/*
 * Drives several ad libraries (AdMob, MoPub, Chartboost, Vungle, Unity Ads and Appnext) from a
 * lazily created singleton that lifecycle hooks and JSONObject messages call into. Until
 * setUpAdsNetworkId runs, the ids are empty and most ad calls do nothing. That method stores the
 * unit ids, banner position, reward value and network order, then starts Vungle and Unity Ads.
 * Banners and interstitials are created on first use, and view work is posted with runOnUiThread.
 * Rewarded completions from Unity Ads, Vungle and Chartboost all send the same
 * showVungleAdsComplete message, carrying rewardValue, back through AndroidNDKHelper.
 */
package com.valsalor.lib;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.appnext.appnextsdk.OnAdLoadInterface;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.appnext.appnextsdk.PopupOpenedInterface;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valsalor.ndkwrapper.AndroidNDKHelper;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LpAdsManager {
    /**
     * Created on the first getInstance call, and the constructor registers it with
     * AndroidNDKHelper at that point.
     */
    private static LpAdsManager instance = null;

    private AdView adBanner = null;
    private InterstitialAd adInterstitial = null;
    private Appnext appnextAd = null;

    // MoPub
    private MoPubView mopubBanner = null;
    /**
     * Created lazily by initMopubInters, which both loadMopubInters and showMopubInters call when
     * it is still null.
     */
    private MoPubInterstitial mopubInterstitial = null;

    // Vungle
    private VunglePub vungleAd = null;

    boolean adsReady = false;
    /**
     * An empty id means the network is not configured, and the banner, interstitial and Appnext
     * methods check for that before creating or loading anything. After setup, appnextId holds the
     * whole quoted JSON text read from AppnextMoreGameId.
     */
    private String appnextId = "";
    private String admobBannerId = "";
    private String admobInterstitialId = "";
    private String mopubBannerId = "";
    private String mopubInterstitialId = "";
    private String vungleAppId = "";
    /**
     * The reward amount reported with every completed rewarded video, whichever network played it.
     * It is parsed from the RewardValue entry in setUpAdsNetworkId.
     */
    private Integer rewardValue = 0;
    /**
     * Only the exact string Top places banners with full-width LinearLayout params; any other
     * string puts them at the bottom centre.
     */
    private String bannerPosition = "TOP";

    // 0: Vungle first, then Unity Ads; 1: Unity Ads first, then Vungle
    private Integer firstNetwork = 0;

    private LpAdsManager() {
        AndroidNDKHelper.SetNDKReceiver(this);
    }

    public static LpAdsManager getInstance() {
        if (instance == null) {
            instance = new LpAdsManager();
        }

        return instance;
    }

    /**
     * Only Chartboost starts here, using credentials held in ValsaLor. Vungle and Unity Ads start
     * in setUpAdsNetworkId.
     */
    public void onCreate() {

        this.initChartboost();
    }

    public void onPause() {
        // vungleAd stays null until initVungle accepts an id, so Vungle lifecycle forwarding is
        // skipped before setup or when the id is too short.
        if (this.vungleAd != null) {
            vungleAd.onPause();
        }
        Chartboost.onPause(ValsaLor.getActivity());
    }

    public void onResume() {
        if (this.vungleAd != null) {
            vungleAd.onResume();
        }
        Chartboost.onResume(ValsaLor.getActivity());
        // Hands Unity Ads the current activity again after a resume.
        UnityAds.changeActivity(ValsaLor.getActivity());

    }

    public void onStart() {
        Chartboost.onStart(ValsaLor.getActivity());
    }

    public void onStop() {
        Chartboost.onStop(ValsaLor.getActivity());
    }

    public void onDestroy() {
        Chartboost.onDestroy(ValsaLor.getActivity());
    }

    public boolean onBackPressed() {
        // If an interstitial is on screen, close it.
        return Chartboost.onBackPressed();
    }

    public void setUpAdsNetworkId(JSONObject message) throws JSONException {
        String appnextIdStr;
        {   // Admob Id
            // Each getString here throws JSONException when its key is missing, and the method
            // rethrows it, so an incomplete message stops setup before Vungle and Unity Ads are
            // started.
            admobBannerId = message.getString("AdmobBannerId");
            admobInterstitialId = message.getString("AdmobIntersId");
        }
        {
            // MoPub id
            mopubBannerId = message.getString("MopubBannerId");
            mopubInterstitialId = message.getString("MopubIntersId");
        }

        {
            appnextId = message.getString("AppnextMoreGameId");
            bannerPosition = message.getString("BannerPosition");
            // the Appnext value carries a JSON object quoted with single quotes
            appnextIdStr = appnextId.replace("'", "\"");
            // For example, {'VungleAppId':'abc12','RewardValue':'5','First':'1'} becomes valid
            // JSON and yields vungleAppId abc12, rewardValue 5 and firstNetwork 1.
            JSONObject json = new JSONObject(appnextIdStr);
            vungleAppId = json.getString("VungleAppId");
            // RewardValue is read as text and then parsed. A non-numeric value throws
            // NumberFormatException, which is not a JSONException and leaves the method before the
            // inits.
            rewardValue = Integer.parseInt(json.getString("RewardValue"));
            String first = null;
            // First is optional. When it is absent the exception is printed, first stays null, and
            // firstNetwork keeps its current value, which is 0 by default.
            try{
                first = json.getString("First");
            }catch (JSONException e){
                e.printStackTrace();
            }
            if(first != null){
                firstNetwork = Integer.parseInt(first);
            }
        }
        // Both inits run only after the fields above are set, because Vungle needs vungleAppId and
        // the reward callbacks read rewardValue.
        this.initVungle();

        this.initUnityAds();
    }

    private void initAdmobBanner() {
        if (this.adBanner == null) {
            if (!admobBannerId.equals("")) {
                // Keeps the screen on while this activity's window is showing.
                ValsaLor.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Point p = this.getDisplaySize(ValsaLor.getActivity().getWindowManager().getDefaultDisplay());
                // The Top layout spans the full display width measured by getDisplaySize. The
                // bottom layout wraps its content and is centred at the bottom.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(p.x, ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                fParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

                this.adBanner = new AdView(ValsaLor.getActivity());
                this.adBanner.setAdSize(AdSize.BANNER);
                this.adBanner.setAdUnitId(admobBannerId);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice(ValsaLor.teDv)
                        .build();
                this.adBanner.loadAd(adRequest);

                // The banner starts hidden, and showAdmobBanner makes it visible.
                this.adBanner.setVisibility(View.GONE);

                if (this.bannerPosition.equals("Top")) {
                    ValsaLor.getActivity().addContentView(this.adBanner, params);
                } else {
                    ValsaLor.getActivity().addContentView(this.adBanner, fParams);
                }
            }

        }

    }

    private void initAdmobInterstitial() {
        // Only creates the object. loadAdmobInters must run first, because showAdmobInters shows
        // nothing until isLoaded is true.
        if (this.adInterstitial == null && !admobInterstitialId.equals("")) {
            LpLog.i("AdsManger", "create the interstitial " + admobInterstitialId);
            this.adInterstitial = new InterstitialAd(ValsaLor.getActivity());
            this.adInterstitial.setAdUnitId(admobInterstitialId);
        }
    }

    public void loadAdmobInters(JSONObject message) {
        if (!admobInterstitialId.equals("")) {

            if (this.adInterstitial == null) {
                this.initAdmobInterstitial();
            }
            // The load is posted to the UI thread. adInterstitial is set by this point, because a
            // non-empty admobInterstitialId makes initAdmobInterstitial create it.
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .addTestDevice(ValsaLor.teDv)
                            .build();
                    LpAdsManager.this.adInterstitial.loadAd(adRequest);
                }
            });
        }
    }

    public void showAdmobInters(JSONObject message) {
        if (this.adInterstitial != null) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the ad has not finished loading, the call does nothing and is not queued
                    // for later.
                    if (LpAdsManager.this.adInterstitial.isLoaded()) {
                        LpAdsManager.this.adInterstitial.show();
                    }
                }
            });
        }
    }

    public void showAdmobBanner(JSONObject message) {
        if (!admobBannerId.equals("")) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Creation happens inside the UI-thread task because initAdmobBanner builds
                    // views and attaches them to the activity.
                    if (LpAdsManager.this.adBanner == null) {
                        LpAdsManager.this.initAdmobBanner();
                    }
                    // hideAdmobBanner disables the view as well as hiding it, so showing must
                    // enable it again.
                    if (!LpAdsManager.this.adBanner.isEnabled()) {
                        LpAdsManager.this.adBanner.setEnabled(true);
                    }
                    LpAdsManager.this.adBanner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideAdmobBanner(JSONObject message) {
        if (!admobBannerId.equals("")) {
            // A banner that was never shown was never created, so there is nothing to hide.
            if (this.adBanner != null) {
                ValsaLor.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LpAdsManager.this.adBanner.isEnabled()) {
                            LpAdsManager.this.adBanner.setEnabled(false);
                        }
                        LpAdsManager.this.adBanner.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void initMopubBanner() {
        if (this.mopubBanner == null && !mopubBannerId.equals("")) {
            // Uses the same placement rules as the AdMob banner: Top gets full width, and any
            // other position goes to the bottom centre.
            ValsaLor.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Point p = this.getDisplaySize(ValsaLor.getActivity().getWindowManager().getDefaultDisplay());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(p.x, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            fParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

            this.mopubBanner = new MoPubView(ValsaLor.getActivity());
            this.mopubBanner.setAdUnitId(this.mopubBannerId);
            // Loading starts as soon as the view is created, while it is still hidden.
            this.mopubBanner.loadAd();
            this.mopubBanner.setVisibility(View.GONE);
            this.mopubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {

                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

                }

                @Override
                public void onBannerExpanded(MoPubView banner) {

                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {

                }

                @Override
                public void onBannerClicked(MoPubView banner) {

                }
            });
            if (this.bannerPosition.equals("Top")) {
                ValsaLor.getActivity().addContentView(this.mopubBanner, params);
            } else {
                ValsaLor.getActivity().addContentView(this.mopubBanner, fParams);
            }
        }
    }

    public void initMopubInters() {
        if (this.mopubInterstitial == null && !mopubInterstitialId.equals("")) {
            this.mopubInterstitial = new MoPubInterstitial(ValsaLor.getActivity(), mopubInterstitialId);
        }
    }

    public void loadMopubInters(JSONObject message) {
        if (this.mopubInterstitial == null) {
            // The object is created on the calling thread, and only the load is posted to the UI
            // thread.
            initMopubInters();
        }
        if (!mopubInterstitialId.equals("")) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LpAdsManager.this.mopubInterstitial != null) {
                        LpAdsManager.this.mopubInterstitial.load();
                    }
                }
            });
        }
    }

    public void showMopubInters(JSONObject message) {
        if (this.mopubInterstitial == null) {
            initMopubInters();
        }
        if (!mopubInterstitialId.equals("")) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows only once isReady reports a finished load from loadMopubInters;
                    // otherwise nothing happens.
                    if ((LpAdsManager.this.mopubInterstitial != null) && LpAdsManager.this.mopubInterstitial.isReady()) {
                        LpAdsManager.this.mopubInterstitial.show();
                    }
                }
            });
        }
    }

    public void loadMopubBanner(JSONObject message) {
        // Reloads only a banner that already exists, so before showMopubBanner has created one
        // this does nothing.
        if (!(this.mopubBanner == null || mopubBannerId.equals(""))) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (LpAdsManager.this.mopubBanner != null) {
                        LpAdsManager.this.mopubBanner.loadAd();
                    }
                }
            });
        }
    }

    public void showMopubBanner(JSONObject message) {
        if (!mopubBannerId.equals("")) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LpAdsManager.this.mopubBanner == null) {
                        // Created on the UI thread on the first show, with the same hidden start
                        // and placement as in initMopubBanner.
                        LpAdsManager.this.initMopubBanner();
                    }

                    if (LpAdsManager.this.mopubBanner != null) {
                        LpAdsManager.this.mopubBanner.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public void hideMopubBanner(JSONObject message) {
        // Hiding needs an existing banner, so before the first show this does nothing.
        if (!(this.mopubBanner == null || mopubBannerId.equals(""))) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (LpAdsManager.this.mopubBanner != null) {
                        LpAdsManager.this.mopubBanner.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void initUnityAds(){
        // Unity Ads takes its game id from ValsaLor rather than from the setup message. Of its
        // callbacks, only onVideoCompleted acts.
        UnityAds.init(ValsaLor.getActivity(), ValsaLor.unityAdsId, new IUnityAdsListener() {
            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoCompleted(String itemKey, boolean skipped) {
                // A skipped video sends nothing, so no reward is reported.
                if(!skipped){
                    JSONObject mess = new JSONObject();
                    try {
                        mess.put("isComplete", true);
                        mess.put("rewardValue", rewardValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The message name is shared with the Vungle and Chartboost completions, so
                    // the receiver handles rewards from all three networks the same way.
                    AndroidNDKHelper.SendMessageWithParameters("showVungleAdsComplete", mess);
                }
            }

            @Override
            public void onFetchCompleted() {
            }

            @Override
            public void onFetchFailed() {
            }
        });
        // Debug and test modes follow LpLog.isDebbuged and are switched on after init.
        if(LpLog.isDebbuged){
            UnityAds.setDebugMode(true);
            UnityAds.setTestMode(true);
        }
    }

    private void initChartboost() {
        // startWithAppId runs before onCreate, and both use the Chartboost id and signature held
        // in ValsaLor.
        Chartboost.startWithAppId(ValsaLor.getActivity(), ValsaLor.cbAppId, ValsaLor.cbAppSign);
        Chartboost.onCreate(ValsaLor.getActivity());

    }

    public void showChartBoostHome(JSONObject message) {

        // Caching and showing use the same Main Menu location.
        Chartboost.cacheInterstitial("Main Menu");

        // Show an interstitial
        Chartboost.showInterstitial("Main Menu");
    }

    private void initVungle() {
        // An id shorter than five characters counts as not configured and leaves vungleAd null.
        if (this.vungleAppId.length() < 5) {
            return;
        }

        if (this.vungleAd == null) {

            // Get "VunglePub" singleton instance
            vungleAd = VunglePub.getInstance();
            // Call init to begin initialization of VunglePub
            vungleAd.init(ValsaLor.getActivity(), vungleAppId);
            vungleAd.setEventListeners(new EventListener() {
                @Override
                public void onAdEnd(boolean wasSuccessfulView) {

                }

                @Override
                public void onAdStart() {
                }

                @Override
                public void onAdUnavailable(String reason) {
                }

                @Override
                public void onAdPlayableChanged(boolean isAdPlayable) {
                }

                @Override
                public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                    // reward the player only for a completed view
                    if (isCompletedView == true) {

                        JSONObject mess = new JSONObject();
                        try {
                            mess.put("isComplete", isCompletedView);
                            mess.put("rewardValue", rewardValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AndroidNDKHelper.SendMessageWithParameters("showVungleAdsComplete", mess);
                    }

                }

            });
        }
    }

    public void showVungleAds(JSONObject message) {
        // Worked cases: with firstNetwork 0 and no playable Vungle ad, Unity Ads is tried; with 1,
        // Vungle is the fallback when Unity Ads cannot show. If neither network is ready, nothing
        // plays.
        if(this.firstNetwork == 0){
            if(this.isVungleAdsPlayed()){
                playVungleAd();
            }else if(UnityAds.canShow()){
                UnityAds.show();
            }
        }else if(this.firstNetwork == 1){
            if(UnityAds.canShow()){
                Log.e("ads", "show unity ads");
                UnityAds.show();
            }else {
                Log.e("ads", "node show vungle ads");
                if(this.isVungleAdsPlayed()){
                    Log.e("ads", "show vungle ads");
                    playVungleAd();
                }else{
                    Log.e("ads", "niot show vungle ads");
                }
            }
        }
    }

    /**
     * Retries initVungle lazily. That call can still leave vungleAd null when the id is too short,
     * so the second null check is required.
     */
    private void playVungleAd(){
        if (this.vungleAd == null) {
            this.initVungle();
        }
        if (this.vungleAd != null) {
            AdConfig config = new AdConfig();
            // The view is marked as rewarded and plays with sound off. The reward message itself
            // comes from onVideoView.
            config.setIncentivized(true);
            config.setSoundEnabled(false);
            vungleAd.playAd(config);
        }
    }

    /**
     * call this method to find out if a video is currently playable
     */
    public static boolean isVungleAdsPlayed() {
        boolean hasVideo = false;
        // Queries the VunglePub singleton directly rather than the vungleAd field; the method is
        // static, so callers need no instance.
        if (VunglePub.getInstance().isAdPlayable()) {
            LpLog.d("isVideo", "vungle");
            hasVideo = true;
        }
        return hasVideo;
    }

    public static boolean isChartboostAdsPlayed(){
        // Checks for a cached rewarded video at the Game Over location, which initChartboostVideo
        // caches.
        if(Chartboost.hasRewardedVideo("Game Over")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Must run before showChartboostVideo. It caches the Game Over video, turns on auto caching
     * and installs the delegate that sends the reward message.
     */
    public void initChartboostVideo() {
        Chartboost.cacheRewardedVideo("Game Over");
        Chartboost.setAutoCacheAds(true);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void willDisplayVideo(String location) {
            }
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                // Chartboost's own reward argument is ignored, and the configured rewardValue is
                // sent instead.
                JSONObject mess = new JSONObject();
                try {
                    mess.put("isComplete", true);
                    mess.put("rewardValue", rewardValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AndroidNDKHelper.SendMessageWithParameters("showVungleAdsComplete", mess);
            }
            @Override
            public void didFailToLoadRewardedVideo(String location,CBError.CBImpressionError error){
                LpLog.e("error", error.toString());
            }
            @Override
            public void didDismissRewardedVideo(String location) {
            }
            @Override
            public void didCloseRewardedVideo(String location) {
            }
            public void didClickRewardedVideo(String location) {
            }
            public void didCacheRewardedVideo(String location) {
            }
            public void didDisplayRewardedVideo(String location) {
            }
        });
    }

    public void showChartboostVideo(JSONObject message){
        // Plays the Game Over video if one is cached. The reward arrives later through the
        // delegate set in initChartboostVideo.
        Chartboost.showRewardedVideo("Game Over");
    }

    private void initAppnext() {
        // Builds the Appnext object once. The more-games panel below is added only when appnextId
        // is non-empty.
        if (this.appnextAd == null) {
            this.appnextAd = new Appnext(ValsaLor.getActivity());
        }
        // never true, so these listeners are not registered
        if (!"".equals("")) {
            appnextAd.setAppID(this.appnextId);
            appnextAd.setAdLoadInterface(new OnAdLoadInterface() {

                @Override
                public void adLoaded() {

                    LpLog.v("appnext", "on ad load" + appnextId);
                }
            });
            appnextAd.setNoAdsInterface(new NoAdsInterface() {

                @Override
                public void noAds() {
                    LpLog.v("appnext", "no ads" + appnextId);
                }
            });
            appnextAd.setPopupOpenedInterface(new PopupOpenedInterface() {

                @Override
                public void popupOpened() {
                    LpLog.v("appnext", "popup opened");
                }
            });
            appnextAd.setPopupClosedCallback(new PopupClosedInterface() {

                @Override
                public void popupClosed() {
                    LpLog.v("appnext", "popup closed");
                }

            });
        }
        // Adds the more-games panel and hides it right away, so showAppnextMoreGame decides when
        // it appears.
        if (!appnextId.equals("")) {
            appnextAd.addMoreGamesRight(this.appnextId);
            appnextAd.hideMoreGames();
        }

    }

    public void showAppnextMoreGame(JSONObject message) {
        // Creating the object on the first show or hide means it exists before either action is
        // posted to the UI thread.
        if (this.appnextAd == null) {
            this.initAppnext();
        }

        if (!appnextId.equals("")) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (LpAdsManager.this.appnextAd != null) {
                        LpAdsManager.this.appnextAd.showMoreGames();
                    }
                }
            });
        }
    }

    public void hideAppnextMoreGame(JSONObject message) {
        if (this.appnextAd == null) {
            this.initAppnext();
        }
        if (!appnextId.equals("")) {
            ValsaLor.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (LpAdsManager.this.appnextAd != null) {
                        LpAdsManager.this.appnextAd.hideMoreGames();
                    }
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        // getSize is available from Honeycomb onward. Older releases fall back to getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            display.getSize(point);
        } else {
            // older platforms: read the size through reflection, negative values mark the failure kind
            try {
                Method getWidth = Display.class.getMethod("getWidth");
                Method getHeight = Display.class.getMethod("getHeight");
                point.set(((Integer) getWidth.invoke(display)).intValue(),
                        ((Integer) getHeight.invoke(display)).intValue());
            } catch (NoSuchMethodException e) {
                point.set(-1, -1);
            } catch (IllegalArgumentException e) {
                point.set(-2, -2);
            } catch (IllegalAccessException e) {
                point.set(-3, -3);
            } catch (InvocationTargetException e) {
                point.set(-4, -4);
            }
        }
        return point;
    }

}
