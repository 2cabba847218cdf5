/* Stand-in for the Facebook SDK's ProfileTracker: startTracking() starts and stopTracking() stops hearing profile changes. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking begins only at startTracking, unlike the SDK, whose constructor starts it.
 */
public abstract class ProfileTracker {
    static final List<ProfileTracker> started = new ArrayList<ProfileTracker>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!started.contains(this)) {
            started.add(this);
        }
    }

    public void stopTracking() {
        started.remove(this);
    }
}
