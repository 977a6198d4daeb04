package com.seltatix.common.ui;

import com.google.gson.Gson;

public class GsonUtils {
    public static final Gson gson = new Gson();

    /**
     * Returns null for null or malformed input.
     */
    public static <T> T fromJsonSafe(String json, Class<T> clazz) {
        if (json == null)
            return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
