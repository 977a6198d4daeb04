package com.garsalix.wakeup.payload;

import com.garsalix.wakeup.util.PayloadCodec;

import org.json.JSONObject;

public class PayloadDecoder {

    public static String decode(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("info") && jsonObject.has("ts")) {
                // Both fields must be present. decryptPayload can still return null when they are
                // present but the ciphertext doesn't decrypt.
                return PayloadCodec.decryptPayload(jsonObject.getString("info"), jsonObject.getLong("ts"));
            }
        } catch (Exception ignore) {

        }

        // The body comes back unchanged when it isn't JSON, lacks either field, or any step
        // throws.
        return body;
    }

}
