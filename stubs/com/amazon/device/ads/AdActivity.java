// Stand-in for the Amazon Mobile Ads SDK (an ad service, so a plain stand-in here): the page an
// interstitial shows on.
package com.amazon.device.ads;

import standin.ads.CreativeActivity;

public class AdActivity extends CreativeActivity {
}
