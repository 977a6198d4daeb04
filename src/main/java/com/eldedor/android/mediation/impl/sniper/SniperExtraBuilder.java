/*
 * Builds the extra string that the Sniper loaders attach to their requests: a one-field JSON
 * object holding the personalized flag, encoded as Base64.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import daltedex.util.config.StringFogHelper;

class SniperExtraBuilder {
    /**
     * This is false unless setPersonalized is called, so requests default to non-personalized.
     */
    private boolean personalized = false;

    SniperExtraBuilder setPersonalized(boolean personalized) {
        this.personalized = personalized;
        return this;
    }

    String buildExtra() {
        try {
            JSONObject object = new JSONObject();
            object.put(StringFogHelper.decode("OBQMBj4NBkM6Cg=="), personalized);
            // trim removes the line terminator that Base64.DEFAULT appends. On JSONException the
            // result is null, and callers then skip setExtra.
            return Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT).trim();
        } catch (JSONException e) {
            return null;
        }
    }
}
