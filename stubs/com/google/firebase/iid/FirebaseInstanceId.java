// Stand-in for Firebase's FirebaseInstanceId (firebase-iid is served only for AndroidX here): the token is
// registered with the stand-in push server (system property "fcm.server") and kept in prefs; deleting the
// instance id drops it there and here, so the next getToken registers a new one.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_iid_stand_in";
    private static final String KEY_TOKEN = "token";
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    private SharedPreferences prefs() {
        return FirebaseMessaging.application().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The token, registered on first use; null while the push server cannot be reached.
     */
    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            return token();
        }
    }

    /**
     * The token kept on this device, or null; registers nothing (for the stand-in FirebaseMessaging).
     */
    public String storedToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    private String token() {
        String token = prefs().getString(KEY_TOKEN, null);
        boolean isNew = false;
        if (token == null) {
            try {
                token = FirebaseMessaging.post("/fcm/register", new JSONObject()
                        .put("app_id", app.getOptions().getApplicationId())
                        .put("package", FirebaseMessaging.application().getPackageName())).optString("token", null);
            } catch (Exception e) {
                return null;
            }
            if (token == null) {
                return null;
            }
            prefs().edit().putString(KEY_TOKEN, token).commit();
            isNew = true;
        }
        if (isNew) {
            FirebaseMessaging.getInstance().dispatchToken(FirebaseMessaging.application(), token);
        }
        FirebaseMessaging.getInstance().startReceiving(FirebaseMessaging.application(), token);
        return token;
    }

    public String getId() {
        return String.valueOf(getToken()).split(":")[0];
    }

    public void deleteInstanceId() throws java.io.IOException {
        synchronized (FirebaseInstanceId.class) {
            delete();
        }
    }

    private void delete() throws java.io.IOException {
        String token = prefs().getString(KEY_TOKEN, null);
        prefs().edit().remove(KEY_TOKEN).commit();
        if (token != null) {
            try {
                FirebaseMessaging.post("/fcm/unregister", new JSONObject().put("token", token));
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        }
    }
}
