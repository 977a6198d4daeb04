// Stand-in for the Amazon Mobile Ads SDK (not served by Maven Central; an ad service): what a loaded ad is.
package com.amazon.device.ads;

public class AdProperties {
    private final String adType;

    AdProperties(String adType) {
        this.adType = adType;
    }
}
