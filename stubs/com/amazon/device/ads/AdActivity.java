// Stand-in for the Amazon Mobile Ads SDK (not served by Maven Central; an ad service): the page an interstitial shows on.
package com.amazon.device.ads;

import standin.ads.CreativeActivity;

public class AdActivity extends CreativeActivity {
}
