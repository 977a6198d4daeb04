/*
 * Holds one push event as Gson reads it from the server's JSON. It has no setters, so its fields
 * come only from parsing. The data element stays raw and is read later into the schema class that
 * dataType names.
 */
package com.daltedex.lamech.push.model;

import com.google.gson.JsonElement;

/**
 * One push event as the server sends it: who it is for, when and how often it shows, and its data.
 */
public class LamechEvent {
    private String pushId;
    private int version;
    private String batchId;
    private String custom;
    private String dataType;
    private String pushChannel;
    private String pushSource;
    private LamechTrigger trigger;
    private LamechTarget target;
    /**
     * Kept as a JsonElement so its shape can differ by data type; validation requires it to be a
     * JSON object.
     */
    private JsonElement data;

    public String getPushId() {
        return pushId;
    }

    public int getVersion() {
        return version;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getCustom() {
        return custom;
    }

    public String getDataType() {
        return dataType;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getPushSource() {
        return pushSource;
    }

    public LamechTrigger getTrigger() {
        return trigger;
    }

    public LamechTarget getTarget() {
        return target;
    }

    public JsonElement getData() {
        return data;
    }
}
