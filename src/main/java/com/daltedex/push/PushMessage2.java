package com.daltedex.push;

import com.daltedex.presentation.service.PushReceiver;

/**
 * A push message from one channel (its source, "GCM" or "XINGE"): the service it is for, its id,
 * version and content, and its trigger.
 */
public class PushMessage2 {
    /**
     * Set once at construction. The other fields are protected and have no setters, so only
     * subclasses or this package fill them in.
     */
    protected final String source;
    protected String serviceId;
    protected String messageId;
    protected String content;
    protected String trigger;
    protected int version;

    public PushMessage2(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTrigger() {
        return trigger;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The content of an update message (trigger update_push_message), which announces fids
     * ({"fid":[...]}); null for other messages.
     */
    public String getSilentMessage() {
        // Any other trigger, or none, gives null. The content is returned as it stands, without
        // parsing.
        return PushReceiver.updatePushMessage.equals(trigger) ? content : null;
    }
}
