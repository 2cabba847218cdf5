/* Stand-in for the Appnext SDK's PopupOpenedInterface. */
package com.appnext.appnextsdk;

public interface PopupOpenedInterface {
    void popupOpened();
}
