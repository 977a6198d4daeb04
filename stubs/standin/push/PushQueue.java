// Device side of the stand-in push server's message queues (stubs/backend/PushServer: /fcm/register,
// /fcm/poll), shared by the GCM and Xinge stand-ins: it registers an app id for a token and fetches
// the messages sent to the token on a daemon thread. The server's address is the system property
// "fcm.server".
package standin.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public final class PushQueue {
    private static final long POLL_MS = 500;

    /** Handles one fetched message ({from, data, notification?}). */
    public interface Receiver {
        void onMessage(JSONObject message);
    }

    private final SharedPreferences prefs;
    private final String appId;
    private Thread poller;

    /**
     * A queue for appId ("CHANNEL:ID"); its token is kept in the preferences named prefsName.
     */
    public PushQueue(Context context, String prefsName, String appId) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.appId = appId;
    }

    /**
     * The token kept on this device, else a new one registered with the server.
     */
    public synchronized String token(String packageName) throws IOException {
        String token = prefs.getString("token", null);
        if (token == null) {
            try {
                token = post("/fcm/register", new JSONObject().put("app_id", appId).put("package", packageName))
                        .optString("token", null);
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            if (token == null) {
                throw new IOException("no token");
            }
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    /**
     * Starts fetching the messages of the kept token (once).
     */
    public synchronized void startReceiving(final String name, final Receiver receiver) {
        if (poller != null) {
            return;
        }
        poller = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    String token = prefs.getString("token", null);
                    if (token != null) {
                        JSONArray messages = post("/fcm/poll", new JSONObject().put("token", token)).optJSONArray("messages");
                        for (int i = 0; messages != null && i < messages.length(); i++) {
                            receiver.onMessage(messages.getJSONObject(i));
                        }
                    }
                } catch (Exception e) {
                    // the server is away: try again
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, name);
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * Stops fetching (the queue is given up for another one).
     */
    public synchronized void stop() {
        if (poller != null) {
            poller.interrupt();
        }
    }

    private static JSONObject post(String path, JSONObject body) throws IOException {
        try {
            return FirebaseMessaging.post(path, body);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
