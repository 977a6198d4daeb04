package com.seltatix.common.ui;

import daily.horoscope.network.HoroscopeNetUtil;

/**
 * Addresses of the baby predictor: images on the CDN and the share page, whose query the caller
 * appends.
 */
public class ServerUrls {
    public static String buildCdnUrl(String path) {
        return HoroscopeNetUtil.buildUrl(path);
    }

    public static String getShareUrl() {
        // The trailing "?" means the caller adds only the key=value pairs.
        return HoroscopeNetUtil.buildUrl("default/webpage/BabyPredict/share.html?");
    }
}
