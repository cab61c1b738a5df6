// Stand-in for the Facebook SDK profile tracker: told of every change of the current profile.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    static final List<ProfileTracker> TRACKERS = new ArrayList<>();

    public ProfileTracker() { startTracking(); }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() { if (!TRACKERS.contains(this)) TRACKERS.add(this); }

    public void stopTracking() { TRACKERS.remove(this); }
}
