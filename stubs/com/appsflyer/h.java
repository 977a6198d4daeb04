// Stand-in for AppsFlyer's AppsFlyerConversionListener (the AppsFlyer SDK is not served by Maven
// Central); the name h is the one its callers use.
package com.appsflyer;

import java.util.Map;

public interface h {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String failReason);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String failReason);
}
