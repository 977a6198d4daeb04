/*
 * Wraps Base64Fog encode and decode with one fixed key; decode reverses encode only because both
 * calls pass the same key.
 */
package daltedex.util.config;

import com.github.megatronking.stringfog.lib.Base64Fog;

public final class StringFogHelper {
    public static String encode(String data) {
        return Base64Fog.encode(data,
                "STRINGFOG_KEY_PLACEHOLDER");
    }

    public static String decode(String data) {
        return Base64Fog.decode(data,
                "STRINGFOG_KEY_PLACEHOLDER");
    }

}
