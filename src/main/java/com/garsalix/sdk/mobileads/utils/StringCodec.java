package com.garsalix.sdk.mobileads.utils;

import android.util.Base64;

public class StringCodec {
    /**
     * URL-safe Base64 without line breaks, so the value can stand in a report field.
     */
    public static String encode(byte[] data) {
        // URL_SAFE swaps + and / for - and _. The "=" padding is kept.
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
