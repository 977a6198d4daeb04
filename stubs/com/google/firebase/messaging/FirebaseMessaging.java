// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging is served only for AndroidX
// here). It talks to the stand-in push server (stubs/backend/PushServer) at the address in the system
// property "fcm.server": topics are subscribed there for this device's token, and a daemon thread fetches
// the messages sent to the token and hands each to the app's FirebaseMessagingService.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseMessaging {
    private static final long POLL_MS = 500;
    private static FirebaseMessaging sInstance;
    private Thread poller;

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    /**
     * Unlike Firebase, which returns a Task and does the work in the background, this returns
     * nothing and blocks on the HTTP call on the calling thread. It does nothing when there is no
     * token yet, and it only prints a failed call, so the caller never learns that subscribing or
     * unsubscribing failed.
     */
    public void subscribeToTopic(String topic) {
        topic(topic, true);
    }

    public void unsubscribeFromTopic(String topic) {
        topic(topic, false);
    }

    private void topic(String topic, boolean subscribe) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) {
            return;
        }
        try {
            post("/fcm/topic", new JSONObject().put("token", token).put("topic", topic).put("subscribe", subscribe));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts fetching the messages of the token (called by the stand-in FirebaseInstanceId).
     */
    public synchronized void startReceiving(final Context context, final String token) {
        if (poller != null) {
            return;
        }
        poller = new Thread(() -> {
            while (true) {
                try {
                    String current = FirebaseInstanceId.getInstance().storedToken();
                    if (current != null) {
                        JSONObject answer = post("/fcm/poll", new JSONObject().put("token", current));
                        JSONArray messages = answer.optJSONArray("messages");
                        for (int i = 0; messages != null && i < messages.length(); i++) {
                            dispatch(context, toMessage(messages.getJSONObject(i)));
                        }
                    }
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }, "fcm-stand-in");
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * Tells the app's service about a new token.
     */
    public void dispatchToken(Context context, String token) {
        FirebaseMessagingService service = service(context);
        if (service != null) {
            service.onNewToken(token);
        }
    }

    private static RemoteMessage toMessage(JSONObject json) throws Exception {
        Map<String, String> data = new HashMap<>();
        JSONObject d = json.optJSONObject("data");
        if (d != null) {
            for (Iterator<String> it = d.keys(); it.hasNext(); ) {
                String key = it.next();
                data.put(key, d.getString(key));
            }
        }
        JSONObject n = json.optJSONObject("notification");
        RemoteMessage.Notification notification = n == null ? null
                : new RemoteMessage.Notification(n.optString("title", null), n.optString("body", null));
        return new RemoteMessage(json.optString("from", null), data, notification);
    }

    private static void dispatch(Context context, RemoteMessage message) {
        FirebaseMessagingService service = service(application());
        if (service != null) {
            service.onMessageReceived(message);
        }
    }

    private static FirebaseMessagingService service(Context app) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService)
                    Class.forName(services.get(0).serviceInfo.name).newInstance();
            service.attach(app);
            return service;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The application of this process, whose start made the default FirebaseApp (asking the ActivityThread
     * instead would make Robolectric create a lazily started test's Application on the asking thread).
     */
    public static Context application() {
        return FirebaseApp.getInstance().getApplicationContext();
    }

    /**
     * POSTs JSON to the stand-in push server and returns its JSON answer.
     */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        String server = System.getProperty("fcm.server");
        if (server == null) {
            throw new IllegalStateException("fcm.server is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
