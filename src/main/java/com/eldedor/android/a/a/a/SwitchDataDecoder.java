/*
 * Turns the data field of an encoded switches answer back into its JSON text: Base64 bytes read as
 * UTF-8.
 */
package com.eldedor.android.a.a.a;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decoder of the "data" payload of an encoded ("enc": true) switches answer: Base64 (URL-safe or
 * standard) of the UTF-8 JSON text.
 */
public final class SwitchDataDecoder {
    private SwitchDataDecoder() {
    }

    public static String decode(String data) {
        String text = data.trim();
        // Only the URL-safe alphabet uses '-' and '_', so either one selects URL_SAFE, and any
        // other text is decoded with DEFAULT.
        int flags = text.indexOf('-') >= 0 || text.indexOf('_') >= 0 ? Base64.URL_SAFE : Base64.DEFAULT;
        return new String(Base64.decode(text, flags), StandardCharsets.UTF_8);
    }
}
