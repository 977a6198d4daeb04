// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is served only for
// AndroidX here): the app's subclass, declared in the manifest with the action
// com.google.firebase.MESSAGING_EVENT, is handed each message the stand-in FirebaseMessaging receives
// and each new token, off the main thread as with the real one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attach(Context base) {
        attachBaseContext(base);
    }
}
