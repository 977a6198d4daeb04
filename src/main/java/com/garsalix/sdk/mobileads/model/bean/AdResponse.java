package com.garsalix.sdk.mobileads.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad server's answer to one request: an error code (0 when ads came), the ads, the raw body
 * (kept for the splash cache) and when the answer expires (ms).
 */
public class AdResponse {
    public int errorCode;
    public List<AdItem> ads = new ArrayList<>();
    public String body;
    /**
     * This is wall-clock milliseconds and stays 0 when the answer holds no ads.
     */
    public long expireTime;
}
