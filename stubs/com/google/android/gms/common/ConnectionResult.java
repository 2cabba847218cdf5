/*
 * Stand-in for Google Play services' ConnectionResult: a status code and, when the user can fix
 * the failure, the screen to start for it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;
    private final Intent resolution;

    public ConnectionResult(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /**
     * Starts a plain Intent, where the SDK's resolution is a PendingIntent and this method can
     * throw SendIntentException.
     */
    public void startResolutionForResult(Activity activity, int requestCode) {
        Log.i("ConnectionResult", "startResolutionForResult " + statusCode);
        activity.startActivityForResult(resolution, requestCode);
    }
}
