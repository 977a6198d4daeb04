/*
 * Describes an event's audience as one optional dimension for each device or app property, filled
 * by Gson from the server's JSON. Plain dimensions are matched by include and exclude lists.
 * Comparable ones, such as appVersion, sdkVersion and adsClientVersion, can also hold a min-max
 * version range.
 */
package com.daltedex.lamech.push.model;

/**
 * Who an event is for; a dimension that is absent takes everyone in.
 */
public class LamechTarget {
    private Dimension appName;
    /**
     * Comparable, so the app version can be targeted by range; min "2.0" and max "2.9" admit "2.5"
     * but not "2.10".
     */
    private ComparableDimension appVersion;
    private Dimension packageName;
    private Dimension channelCode;
    private Dimension deviceModel;
    private Dimension language;
    private Dimension manufacturer;
    private Dimension recommendChannel;
    private Dimension region;
    /**
     * Also compared as a dotted version, so a plain number such as "26" counts as one part and is
     * checked against the range bounds.
     */
    private ComparableDimension sdkVersion;
    private Dimension channelChid;
    private Dimension channelVvid;
    private ComparableDimension channelChcid;
    private Dimension recommendChid;
    private Dimension recommendVvid;
    private ComparableDimension recommendChcid;
    private Dimension vip;
    private ComparableDimension adsVersion;
    private ComparableDimension adsClientVersion;

    public Dimension getAppName() {
        return appName;
    }

    public ComparableDimension getAppVersion() {
        return appVersion;
    }

    public Dimension getPackageName() {
        return packageName;
    }

    public Dimension getChannelCode() {
        return channelCode;
    }

    public Dimension getDeviceModel() {
        return deviceModel;
    }

    public Dimension getLanguage() {
        return language;
    }

    public Dimension getManufacturer() {
        return manufacturer;
    }

    public Dimension getRecommendChannel() {
        return recommendChannel;
    }

    public Dimension getRegion() {
        return region;
    }

    public ComparableDimension getSdkVersion() {
        return sdkVersion;
    }

    public Dimension getChannelChid() {
        return channelChid;
    }

    public Dimension getChannelVvid() {
        return channelVvid;
    }

    public ComparableDimension getChannelChcid() {
        return channelChcid;
    }

    public Dimension getRecommendChid() {
        return recommendChid;
    }

    public Dimension getRecommendVvid() {
        return recommendVvid;
    }

    public ComparableDimension getRecommendChcid() {
        return recommendChcid;
    }

    public Dimension getVip() {
        return vip;
    }

    public ComparableDimension getAdsVersion() {
        return adsVersion;
    }

    public ComparableDimension getAdsClientVersion() {
        return adsClientVersion;
    }
}
