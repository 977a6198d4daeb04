package com.garsalix.sdk.mobileads.utils;

import com.garsalix.wakeup.util.PayloadCodec;

import java.util.Map;

public class ParamUtils {
    /**
     * @return the parameters as one encrypted payload: {info, ts}
     */
    public static Map<String, String> encode(Map<String, String> params) {
        return PayloadCodec.buildPayload(params);
    }
}
