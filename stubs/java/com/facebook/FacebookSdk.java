// Stand-in for the Facebook SDK entry point: keeps the application context for the local sign-in stand-in.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class FacebookSdk {
    private static Context context;

    private FacebookSdk() {}

    public static synchronized void sdkInitialize(Context c) {
        context = c.getApplicationContext();
        AccessTokenTracker.TRACKERS.clear();
        ProfileTracker.TRACKERS.clear();
    }

    public static Context getApplicationContext() { return context; }

    static SharedPreferences prefs() { return context.getSharedPreferences("com.facebook.stub", Context.MODE_PRIVATE); }
}
