/*
 * Carries an alarm request for the push server: this device's project id and Firebase token, a
 * delay in seconds and a data map, serialized by Gson under snake_case names.
 */
package com.daltedex.business.func.firebase.push.model;

import com.daltedex.business.func.firebase.FirebaseInfoUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A data message the push server sends to this device after delaySeconds.
 */
public class AlarmMessage {
    /**
     * Filled when the object is made, so a message carries the id and token current at
     * construction, not at sending.
     */
    @SerializedName("firebase_id")
    private String firebaseId = FirebaseInfoUtils.getProjectId();
    @SerializedName("firebase_token")
    private String firebaseToken = FirebaseInfoUtils.getFirebaseToken();
    @SerializedName("delay_seconds")
    private long delaySeconds;
    @SerializedName("data")
    private Map<String, Object> data;

    public AlarmMessage(long delaySeconds, Map<String, Object> data) {
        this.delaySeconds = delaySeconds;
        this.data = data;
    }

    public long getDelaySeconds() {
        return delaySeconds;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
