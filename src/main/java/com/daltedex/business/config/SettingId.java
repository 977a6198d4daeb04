package com.daltedex.business.config;

/**
 * Framework settings kept by SharePreUtils; a string resource named after the key gives the default.
 */
public enum SettingId {
    ACTIVATE_TOKEN,
    ACTIVATE_OLD_TOKEN,
    CHANNEL_CODE,
    RECOMMEND_CHANNEL_CODE;

    /**
     * The key is the constant's name, so renaming a constant changes which stored value it reads.
     */
    public String getBaseKey() {
        return name();
    }
}
