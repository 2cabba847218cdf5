/* Stand-in for the Appnext SDK's NoAdsInterface. */
package com.appnext.appnextsdk;

public interface NoAdsInterface {
    void noAds();
}
