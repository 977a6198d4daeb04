package com.daltedex.push;

import android.os.Bundle;

/**
 * Builds a push message from a GCM data bundle; any key that is absent leaves its field at the
 * value set by the superclass.
 */
public class GcmPushFeedback extends PushMessage2 {
    private static final String CONTENT_KEY = "content";
    public static final String SOURCE_GCM = "GCM";

    public GcmPushFeedback(Bundle feedback) {
        super(SOURCE_GCM);
        // A bundle without "push_feedback" still yields a message, with only the trigger possibly
        // set.
        if (feedback.containsKey("push_feedback")) {
            Bundle bodyJson = feedback.getBundle("push_feedback");
            if (bodyJson.containsKey("service_id")) {
                this.serviceId = bodyJson.getString("service_id");
            }
            if (bodyJson.containsKey("message_id")) {
                this.messageId = bodyJson.getString("message_id");
            }
            if (bodyJson.containsKey("version")) {
                this.version = bodyJson.getInt("version");
            }
            if (bodyJson.containsKey(CONTENT_KEY)) {
                this.content = bodyJson.getString(CONTENT_KEY);
            }
        }

        if (feedback.containsKey("push_message_trigger")) {
            this.trigger = feedback.getString("push_message_trigger");
        }
    }
}
