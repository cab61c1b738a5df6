// Stand-in for the Facebook SDK access token: the current token is kept in the stand-in's preferences.
package com.facebook;

import android.content.SharedPreferences;

public final class AccessToken {
    private final String token, userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences p = FacebookSdk.prefs();
        String t = p.getString("token", null);
        return t == null ? null : new AccessToken(t, p.getString("user_id", null));
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = getCurrentAccessToken();
        FacebookSdk.prefs().edit().putString("token", token == null ? null : token.token)
                .putString("user_id", token == null ? null : token.userId).apply();
        if (old == null && token == null) return;
        // Trackers run synchronously here, even when the new token equals the old one; the SDK
        // notifies only on a change.
        for (AccessTokenTracker t : AccessTokenTracker.TRACKERS.toArray(new AccessTokenTracker[0])) {
            t.onCurrentAccessTokenChanged(old, token);
        }
    }
}
