package com.garsalix.sdk.mobileads.mraid.util;

import java.security.MessageDigest;

public class HashUtils {
    /**
     * @return the SHA-1 of the text in lower-case hex (a valid disk cache key)
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // This is reached only if SHA-1 or UTF-8 is unavailable. It returns a non-negative
            // decimal string, which is still a usable key but collides more often.
            return String.valueOf(text.hashCode() & 0x7fffffff);
        }
    }
}
