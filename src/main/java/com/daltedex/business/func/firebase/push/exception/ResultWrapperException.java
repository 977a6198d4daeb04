package com.daltedex.business.func.firebase.push.exception;

import com.daltedex.business.func.firebase.push.model.BaseResult;

/**
 * A push-server answer that carried an error code (or none at all).
 */
public class ResultWrapperException extends Exception {
    private final BaseResult baseResult;

    public ResultWrapperException(BaseResult baseResult) {
        // The message is BaseResult's toString, e.g. "SubscribeResult{error_code=3, message=x}"; a
        // null result gives "null".
        super(String.valueOf(baseResult));
        this.baseResult = baseResult;
    }

    public BaseResult getBaseResult() {
        return baseResult;
    }
}
