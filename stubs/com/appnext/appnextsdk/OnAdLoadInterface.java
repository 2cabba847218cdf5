/* Stand-in for the Appnext SDK's OnAdLoadInterface. */
package com.appnext.appnextsdk;

public interface OnAdLoadInterface {
    void adLoaded();
}
