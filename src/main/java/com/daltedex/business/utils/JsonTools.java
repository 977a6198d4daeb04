/*
 * Wraps one shared Gson that leaves HTML characters unescaped, for turning objects into JSON text
 * and back.
 */
package com.daltedex.business.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The framework's shared Gson.
 */
public final class JsonTools {
    public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private JsonTools() {
    }

    /**
     * Any parse failure is printed and turned into null, so callers must check the result.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String buildJsonStr(Object object) {
        return gson.toJson(object);
    }
}
