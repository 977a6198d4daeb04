/*
 * Wraps one shared Gson instance for parsing and writing JSON. The parse helpers turn null or
 * unparseable input into null instead of throwing.
 */
package daily.horoscope.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    public static final Gson gson = new Gson();

    /**
     * Returns null for null or malformed input.
     */
    public static <T> T fromJsonSafe(String json, Class<T> clazz) {
        return fromJsonSafeType(json, clazz);
    }

    public static <T> T fromJsonSafeType(String json, Type type) {
        if (json == null)
            return null;
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
