// Stand-in for Facebook Audience Network (an ad service, so a plain stand-in here): the page an
// interstitial shows on.
package com.facebook.ads;

import standin.ads.CreativeActivity;

public class AudienceNetworkActivity extends CreativeActivity {
}
