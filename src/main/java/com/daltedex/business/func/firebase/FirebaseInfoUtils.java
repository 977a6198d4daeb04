/*
 * Reads Firebase identifiers for the app, returning null instead of throwing when they are not
 * available.
 */
package com.daltedex.business.func.firebase;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.daltedex.business.utils.SharePreUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseInfoUtils {

    @Nullable
    public static String getProjectId() {

        String projectId = null;
        // FirebaseApp.getInstance throws when the default app has not been initialized; the catch
        // leaves the result null.
        try {
            FirebaseApp app = FirebaseApp.getInstance();
            if (app != null) {
                projectId = app.getOptions().getProjectId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return projectId;
    }

    @Nullable
    public static String getFirebaseToken() {
        // A token cached in shared preferences under "firebase_token" takes precedence; the
        // Firebase instance ID is queried only when that is absent or empty, and the result stays
        // null if the query throws.
        String token = SharePreUtils.getInstance().getString("firebase_token", null);
        if (TextUtils.isEmpty(token)) {
            try {
                token = FirebaseInstanceId.getInstance().getToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }
}
