package com.garsalix.sdk.mobileads.model;

/**
 * The kind of ad a loader asks for.
 */
public enum AdFormatter {
    /**
     * The splash kind is shown from a cache that the previous launch filled, not fetched for the
     * current launch.
     */
    FORMATTER_BANNER, FORMATTER_INTERSTITIAL, FORMATTER_NATIVE, FORMATTER_NOTIFICATION, FORMATTER_VIDEO, FORMATTER_SPLASH
}
