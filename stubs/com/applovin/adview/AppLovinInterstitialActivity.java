// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: the page an interstitial or rewarded ad shows on.
package com.applovin.adview;

import standin.ads.CreativeActivity;

public class AppLovinInterstitialActivity extends CreativeActivity {
}
