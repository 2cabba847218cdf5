/* Stand-in for the Appnext SDK's PopupClosedInterface. */
package com.appnext.appnextsdk;

public interface PopupClosedInterface {
    void popupClosed();
}
