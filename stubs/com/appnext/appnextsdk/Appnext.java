/* Stand-in for the Appnext SDK's Appnext: keeps the app id, the more-games button (added, shown)
   and whether the popup is open; showBubble opens the popup. Logs each call. No network, no ad
   content. */
package com.appnext.appnextsdk;

import android.content.Context;
import android.util.Log;

public class Appnext {
    private static final String TAG = "Appnext";

    private String appId;
    private String moreGamesId;
    private boolean moreGamesShown;
    private boolean popupOpen;
    private OnAdLoadInterface adLoadInterface;
    private NoAdsInterface noAdsInterface;
    private PopupOpenedInterface popupOpenedInterface;
    private PopupClosedInterface popupClosedInterface;

    public Appnext(Context context) {
        Log.i(TAG, "new Appnext");
    }

    public void setAppID(String appId) {
        Log.i(TAG, "setAppID " + appId);
        this.appId = appId;
    }

    /**
     * The load, no-ads and closed callbacks are only stored and never called here, whereas the SDK
     * calls them as ads load or popups close.
     */
    public void setAdLoadInterface(OnAdLoadInterface i) { adLoadInterface = i; }
    public void setNoAdsInterface(NoAdsInterface i) { noAdsInterface = i; }
    public void setPopupOpenedInterface(PopupOpenedInterface i) { popupOpenedInterface = i; }
    public void setPopupClosedCallback(PopupClosedInterface i) { popupClosedInterface = i; }

    public void addMoreGamesRight(String id) {
        Log.i(TAG, "addMoreGamesRight " + id);
        moreGamesId = id;
        moreGamesShown = true;
    }

    public void showMoreGames() {
        Log.i(TAG, "showMoreGames");
        moreGamesShown = moreGamesId != null;
    }

    public void hideMoreGames() {
        Log.i(TAG, "hideMoreGames");
        moreGamesShown = false;
    }

    public void showBubble() {
        Log.i(TAG, "showBubble for " + appId);
        popupOpen = true;
        if (popupOpenedInterface != null) {
            popupOpenedInterface.popupOpened();
        }
    }
}
