/*
 * Copies the identifying fields of a LamechEvent into a small value object, which can go along
 * with status reports in place of the event itself.
 */
package com.daltedex.lamech.push;

import com.daltedex.lamech.push.model.LamechEvent;

/**
 * The short facts of an event that go with its status reports.
 */
public class PushAnalyzeInfo {
    private String pushId;
    private String batchId;
    private String custom;
    private String dataType;
    private String pushChannel;
    private String pushSource;

    /**
     * Each field is read once here, and a null event throws NullPointerException.
     */
    public PushAnalyzeInfo(LamechEvent event) {
        pushId = event.getPushId();
        batchId = event.getBatchId();
        custom = event.getCustom();
        dataType = event.getDataType();
        pushChannel = event.getPushChannel();
        pushSource = event.getPushSource();
    }

    public String getPushId() {
        return pushId;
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
}
