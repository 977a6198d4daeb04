// Stand-in for Firebase's FirebaseApp (firebase-common is not served without AndroidX here): the default
// app is made from the string resources google_app_id and project_id, as the google-services values
// give them; without google_app_id there is no default app, as with the real one.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;
    private final Context context;
    private final FirebaseOptions options;

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) {
            String appId = resource(context, "google_app_id");
            if (appId == null) {
                return null;
            }
            // Reads only google_app_id and project_id; the real options also take google_api_key,
            // gcm_defaultSenderId and other values.
            sDefault = new FirebaseApp(context.getApplicationContext(),
                    new FirebaseOptions(appId, resource(context, "project_id")));
        }
        return sDefault;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return sDefault;
    }

    public Context getApplicationContext() {
        return context;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    private static String resource(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
