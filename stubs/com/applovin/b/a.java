// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: an ad (AppLovinAd) of a zone.
package com.applovin.b;

public class a {
    private final String zoneId;

    public a(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
