// Stand-in for Firebase Cloud Messaging's service base: dispatches MESSAGING_EVENT and NEW_TOKEN intents.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // FCM calls these callbacks off the main thread; here they run on it, inside
            // onStartCommand.
            if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    public void onMessageReceived(RemoteMessage remoteMessage) {}

    public void onNewToken(String token) {}
}
