// Stand-in for Google Cloud Messaging's GcmListenerService (play-services-gcm is not served): the
// app's subclass, declared in the manifest, is handed each message that the stand-in InstanceID
// fetches for the app's GCM token, off the main thread, with the message's data as strings.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives the service its context (the stand-in makes it, as the system would). */
    public void attach(Context base) {
        attachBaseContext(base);
    }
}
