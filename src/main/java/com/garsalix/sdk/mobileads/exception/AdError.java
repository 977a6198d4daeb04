/*
 * Fixed table of SDK error codes with messages, grouped by thousands: 1xxx network, 2xxx parsing,
 * 3xxx rendering. findByCode returns the shared constant for a known code, so callers can compare
 * with ==, and wraps any other code in a new instance carrying a generated message. The
 * constructor is private, so these constants and findByCode are the only sources of instances.
 */
package com.garsalix.sdk.mobileads.exception;

/**
 * An ad load or render failure: a code and a message. The ad server's own codes arrive through
 * findByCode.
 */
public class AdError {
    public static final AdError ERROR_NETWORK_TIMEOUT = new AdError(1001, "network timeout");
    public static final AdError ERROR_NETWORK_REQUESTPOOL_FULL = new AdError(1002, "request pool full");
    public static final AdError ERROR_NETWORK_SEVER_RETURN_NOT_OK = new AdError(1003, "server returned no ad");
    public static final AdError ERROR_NETWORK_ERROR = new AdError(1004, "network error");
    public static final AdError ERROR_PARSE_ERROR = new AdError(2001, "response parse error");
    public static final AdError ERROR_RENDER_CREATE_ERROR = new AdError(3001, "ad view create error");
    public static final AdError ERROR_RENDER_SPLASH_IMAGE_ERROR = new AdError(3002, "splash image error");
    public static final AdError ERROR_RENDER_SPLASH_VIDEO_ERROR = new AdError(3003, "splash video error");
    public static final AdError ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR = new AdError(3004, "video content error");

    /**
     * findByCode searches only this array, so a constant missing from it would come back as a new
     * instance for its code instead of the constant.
     */
    private static final AdError[] KNOWN = {ERROR_NETWORK_TIMEOUT, ERROR_NETWORK_REQUESTPOOL_FULL,
            ERROR_NETWORK_SEVER_RETURN_NOT_OK, ERROR_NETWORK_ERROR, ERROR_PARSE_ERROR, ERROR_RENDER_CREATE_ERROR,
            ERROR_RENDER_SPLASH_IMAGE_ERROR, ERROR_RENDER_SPLASH_VIDEO_ERROR, ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR};

    private final int mCode;
    private final String mMessage;

    private AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    /**
     * @return the SDK's error of that code, else an error carrying the ad server's code
     */
    public static AdError findByCode(int code) {
        // A linear scan: 2001 returns ERROR_PARSE_ERROR, while 5000 yields a new error with the
        // message "ad server error 5000".
        for (AdError error : KNOWN) {
            if (error.mCode == code)
                return error;
        }
        return new AdError(code, "ad server error " + code);
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        // Prints in the form "1001 network timeout".
        return mCode + " " + mMessage;
    }
}
