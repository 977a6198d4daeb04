/*
 * Carries a peer message to the push server: the Firebase project id, the receiver's id and a
 * string-to-string data map, serialized under snake_case names.
 */
package com.daltedex.business.func.firebase.push.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A peer message from this device to another user's device.
 */
public class PushMessage {
    @SerializedName("firebase_id")
    private String firebaseId;
    @SerializedName("receiver_id")
    private String receiverId;
    @SerializedName("data")
    private Map<String, String> data;

    /**
     * Stores the map reference given, so later changes to the caller's map show in what is sent.
     */
    public PushMessage(String firebaseId, String receiverId, Map<String, String> data) {
        this.firebaseId = firebaseId;
        this.receiverId = receiverId;
        this.data = data;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Leaves out the data map, so logging a message shows only whom it goes to.
     */
    @Override
    public String toString() {
        return "PushMessage{firebase_id=" + firebaseId + ", receiver_id=" + receiverId + "}";
    }
}
