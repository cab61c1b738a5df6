// Stand-in for Firebase Instance ID: a random token made on this device, kept in the stand-in's own preferences.
// When it is first made it is handed to the app's messaging service, as the push service does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.List;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    /**
     * Firebase's getToken returns null until a token has been fetched in the background; this stub
     * makes one at once on first call and never returns null.
     */
    public synchronized String getToken() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid.stub", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = randomChars(11) + ":" + randomChars(140);
            prefs.edit().putString("token", token).apply();
            Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
            if (!services.isEmpty()) {
                context.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN")
                        .setClassName(context.getPackageName(), services.get(0).serviceInfo.name).putExtra("token", token));
            }
        }
        return token;
    }

    private static String randomChars(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        return sb.toString();
    }
}
