/*
 * Implemented by the host app so the Lamech library can read its identity, version, region,
 * channels, VIP state and config values, and report usage events back.
 */
package com.daltedex.lamech.common.config;

import com.daltedex.lamech.common.Region;

import java.util.Map;

/**
 * What the host app tells the Lamech library about itself.
 */
public interface IPlatform {
    String getToken();

    String getUserId();

    String getAppName();

    String getAppVersion();

    Region getRegion();

    String getEzAlterValue(String key, String defaultValue);

    String getExperimentMark();

    String getChannelCode();

    String getRecommendChannel();

    boolean isVip();

    void recordUsage(String event, String type, Map<String, Object> data);

    String getAdsVersion();
}
