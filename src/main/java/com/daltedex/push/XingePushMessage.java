/*
 * Builds a push message from a JSON string sent by a third-party push service. When push_feedback
 * is present, its embedded JSON text supplies service id, message id and version, and the whole
 * original string becomes the content. push_message_trigger sets the trigger.
 */
package com.daltedex.push;

import android.util.Log;

import com.daltedex.presentation.service.PresentManager;

import org.json.JSONException;
import org.json.JSONObject;

public class XingePushMessage extends PushMessage2 {
    public static final String SOURCE_XINGE = "XINGE";

    public XingePushMessage(String customJson) {
        super(SOURCE_XINGE);
        try {
            if (PresentManager.DEBUG) {
                Log.i("PushDebug", customJson);
            }
            JSONObject obj = new JSONObject(customJson);
            if (obj.has("push_feedback")) {
                JSONObject feedback = new JSONObject(obj.getString("push_feedback"));
                // Here these keys are required. A missing one throws, which also skips the trigger
                // below.
                this.serviceId = feedback.getString("service_id");
                this.messageId = feedback.getString("message_id");
                this.version = feedback.getInt("version");
                // The content is the full outer JSON, not just the feedback object.
                this.content = customJson;
            }
            if (obj.has("push_message_trigger")) {
                this.trigger = obj.getString("push_message_trigger");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
