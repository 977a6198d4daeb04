/*
 * Builds the body of the topic subscription request from this device's Firebase project id and
 * token, package name, version code and default locale. It is filled only by
 * createSubscribeRequestBody, which always sets sub_on_client.
 */
package com.daltedex.business.func.firebase.push.model;

import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.FirebaseInfoUtils;
import com.daltedex.business.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Asks the push server for this device's topics; with sub_on_client the app subscribes them itself.
 */
public class SubscribeRequestBody {
    @SerializedName("firebase_id")
    private String firebaseId;
    @SerializedName("firebase_token")
    private String firebaseToken;
    @SerializedName("sub_on_client")
    private boolean subOnClient;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("app_version")
    private int appVersion;
    @SerializedName("locale")
    private String locale;

    /**
     * Reads every value at the moment of the call, so a body made before a token refresh keeps the
     * old token.
     */
    public static SubscribeRequestBody createSubscribeRequestBody() {
        SubscribeRequestBody body = new SubscribeRequestBody();
        body.firebaseId = FirebaseInfoUtils.getProjectId();
        body.firebaseToken = FirebaseInfoUtils.getFirebaseToken();
        body.subOnClient = true;
        body.appName = bbase.app().getPackageName();
        body.appVersion = Utils.getVersionCode(bbase.app());
        // Locale.toString joins language and country with an underscore, e.g. "en_US"; a default
        // with no country gives just "en".
        body.locale = Locale.getDefault().toString();
        return body;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public boolean isSubOnClient() {
        return subOnClient;
    }

    @Override
    public String toString() {
        // Prints the Firebase id and token but leaves out app name, version and locale.
        return "SubscribeRequestBody{firebase_id=" + firebaseId + ", firebase_token=" + firebaseToken + "}";
    }
}
