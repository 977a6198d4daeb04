// Stand-in for Google's InstanceID (play-services-iid is not served): getToken registers the sender
// with the stand-in push server (stubs/backend/PushServer, system property "fcm.server") as app id
// "gcm:SENDER" and keeps the token; from then on the messages sent to the token are handed to the
// app's GcmListenerService (the manifest's service that extends it), data values as strings.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;

import standin.push.PushQueue;

public class InstanceID {
    /** sender -> queue, for the application that made them */
    private static final Map<String, PushQueue> QUEUES = new HashMap<>();
    private static Context queuesApp;
    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * The token of the sender (authorizedEntity) on this device.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        PushQueue queue;
        synchronized (QUEUES) {
            if (queuesApp != context) {
                for (PushQueue old : QUEUES.values()) {
                    old.stop();
                }
                QUEUES.clear();
                queuesApp = context;
            }
            queue = QUEUES.get(authorizedEntity);
            if (queue == null) {
                queue = new PushQueue(context, "gcm_iid_stand_in_" + authorizedEntity, "gcm:" + authorizedEntity);
                QUEUES.put(authorizedEntity, queue);
            }
        }
        String token = queue.token(context.getPackageName());
        queue.startReceiving("gcm-stand-in", message -> deliver(message));
        return token;
    }

    /** Hands the message to the app's GcmListenerService; none once another application has taken the queues. */
    private void deliver(JSONObject message) {
        synchronized (QUEUES) {
            if (queuesApp != context) {
                return;
            }
        }
        GcmListenerService service = listener();
        if (service == null) {
            return;
        }
        Bundle data = new Bundle();
        JSONObject d = message.optJSONObject("data");
        for (Iterator<String> it = d == null ? null : d.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            data.putString(key, d.optString(key));
        }
        service.onMessageReceived(message.optString("from", null), data);
    }

    private GcmListenerService listener() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
                Class<?> type = Class.forName(service.name);
                if (GcmListenerService.class.isAssignableFrom(type)) {
                    // A fresh instance for each message, never given onCreate; the system creates
                    // the real service once and calls onCreate first.
                    GcmListenerService listener = (GcmListenerService) type.newInstance();
                    listener.attach(context);
                    return listener;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
