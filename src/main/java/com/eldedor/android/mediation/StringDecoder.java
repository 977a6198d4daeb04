package com.eldedor.android.mediation;

/**
 * Hidden-string call of the mediation code. Its arguments were blanked in the sources; it decodes
 * nothing and hands each argument back as it is.
 */
public final class StringDecoder {
    /**
     * Returns its argument unchanged, null included.
     */
    public static String decode(String data) {
        return data;
    }
}
