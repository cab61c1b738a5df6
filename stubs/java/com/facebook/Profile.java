// Stand-in for the Facebook SDK profile: the current profile is kept in the stand-in's preferences.
package com.facebook;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class Profile {
    private final String id, firstName, lastName, name;

    public Profile(String id, String firstName, String lastName, String name) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.name = name;
    }

    public String getId() { return id; }

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }

    public String getName() { return name; }

    /** The test account's picture on the local stub server, whatever the size asked for. */
    public Uri getProfilePictureUri(int width, int height) { return LocalTestAccount.PICTURE; }

    public static Profile getCurrentProfile() {
        String s = FacebookSdk.prefs().getString("profile", null);
        if (s == null) return null;
        try {
            JSONObject o = new JSONObject(s);
            return new Profile(o.getString("id"), o.optString("first"), o.optString("last"), o.optString("name"));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = getCurrentProfile();
        String s = null;
        if (profile != null) {
            try {
                s = new JSONObject().put("id", profile.id).put("first", profile.firstName)
                        .put("last", profile.lastName).put("name", profile.name).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        String before = FacebookSdk.prefs().getString("profile", null);
        FacebookSdk.prefs().edit().putString("profile", s).apply();
        // Trackers hear only of a change, as in the SDK.
        if (java.util.Objects.equals(before, s)) return;
        // Trackers are called synchronously on this thread, whereas the SDK delivers profile
        // changes by local broadcast.
        for (ProfileTracker t : ProfileTracker.TRACKERS.toArray(new ProfileTracker[0])) {
            t.onCurrentProfileChanged(old, profile);
        }
    }
}
