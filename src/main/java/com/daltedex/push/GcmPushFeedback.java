/*
 * Builds a push message from a data bundle. It reads service id, message id, version and content
 * from the JSON text stored under push_feedback, and the trigger from push_message_trigger. Each
 * field is optional.
 */
package com.daltedex.push;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmPushFeedback extends PushMessage2 {
    private static final String CONTENT_KEY = "content";
    public static final String SOURCE_GCM = "GCM";

    public GcmPushFeedback(Bundle feedback) {
        super(SOURCE_GCM);
        // Missing keys leave fields at their PushMessage2 defaults. On a JSONException, for
        // example a non-numeric version, the fields read before the failure stay set and the later
        // ones are skipped.
        if (feedback.containsKey("push_feedback")) {
            // GCM data values are strings: push_feedback is a JSON object in text.
            try {
                JSONObject bodyJson = new JSONObject(feedback.getString("push_feedback"));
                if (bodyJson.has("service_id")) {
                    this.serviceId = bodyJson.getString("service_id");
                }
                if (bodyJson.has("message_id")) {
                    this.messageId = bodyJson.getString("message_id");
                }
                if (bodyJson.has("version")) {
                    this.version = bodyJson.getInt("version");
                }
                if (bodyJson.has(CONTENT_KEY)) {
                    this.content = bodyJson.getString(CONTENT_KEY);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (feedback.containsKey("push_message_trigger")) {
            this.trigger = feedback.getString("push_message_trigger");
        }
    }
}
