// Stand-in for the Amazon Mobile Ads SDK (an ad service, so a plain stand-in here): a load error.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode {
        NO_FILL, REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
