/* Stand-in for the Facebook SDK's Profile: the current user's id (getId()) and name (getName()); every started
 * ProfileTracker hears when it changes. */
package com.facebook;

import android.util.Log;

import java.util.ArrayList;

public final class Profile {
    private static Profile current = null;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Log.i("Facebook", "current profile " + (profile == null ? null : profile.id));
        Profile old = current;
        current = profile;
        // Trackers are told at once on this thread, not by broadcast as in the SDK.
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(ProfileTracker.started)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
