// Stand-in for Facebook Audience Network (not served by Maven Central; an ad service): the page an interstitial shows on.
package com.facebook.ads;

import standin.ads.CreativeActivity;

public class AudienceNetworkActivity extends CreativeActivity {
}
