/*
 * Reads the updater's config text through PresentationConfResult, parses it as JSON and hands it
 * out as plain maps. Nested objects become maps of their own, and whole numbers that fit an int
 * become Integer.
 */
package com.daltedex.net.presentation;

import android.util.Log;

import com.daltedex.net.data.ConfigSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The presentation updater's configuration: the JSON that PresentationConfResult reads (settings
 * path, files dir tp_config, asset tp_config, built-in default), as nested maps.
 */
public class PresentationConfigSource implements ConfigSource {

    @Override
    public Map<String, Object> getConfig() {
        try {
            return toMap(new JSONObject(new PresentationConfResult().readConfig()));
        } catch (JSONException e) {
            // Malformed config text does not throw to the caller. It is logged, and the caller
            // gets an empty map with no settings at all.
            Log.w(PresentationDataUpdater.TAG, "bad tp_config: " + e);
            return new HashMap<>();
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
                value = ((Long) value).intValue();
            }
            map.put(key, value);
        }
        return map;
    }
}
