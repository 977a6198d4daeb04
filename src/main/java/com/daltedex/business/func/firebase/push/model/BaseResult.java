package com.daltedex.business.func.firebase.push.model;

import com.google.gson.annotations.SerializedName;

/**
 * What every push-server answer carries: 0 for success, or an error code and its message.
 */
public class BaseResult {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{error_code=" + errorCode + ", message=" + message + "}";
    }
}
