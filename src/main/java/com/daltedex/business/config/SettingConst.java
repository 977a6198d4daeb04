/*
 * Holds a shared empty-string constant; only a private constructor exists.
 */
package com.daltedex.business.config;

public final class SettingConst {
    public static final String EMPTY_STRING = "";

    private SettingConst() {
    }
}
