package com.daltedex.business.func.firebase.push.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The topics the push server chose for this device.
 */
public class SubscribeResult extends BaseResult {
    /**
     * Null when the answer has no topics field.
     */
    @SerializedName("topics")
    private List<String> topics;

    public List<String> getTopics() {
        return topics;
    }
}
