package com.garsalix.sdk.ads;

/**
 * Build-time switches of the ad SDK.
 */
public class AdsConfig {
    /**
     * Whether request parameters go out encrypted (ParamUtils.encode) instead of as plain fields.
     */
    public static boolean encodeParams = false;
}
