// Stand-in for the Amazon Mobile Ads SDK (an ad service, so a plain stand-in here): what a loaded ad is.
package com.amazon.device.ads;

public class AdProperties {
    private final String adType;

    AdProperties(String adType) {
        this.adType = adType;
    }
}
