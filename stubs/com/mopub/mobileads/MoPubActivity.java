// Stand-in for the MoPub SDK (not served by Maven Central any more; an ad service): the page an interstitial shows on.
package com.mopub.mobileads;

import standin.ads.CreativeActivity;

public class MoPubActivity extends CreativeActivity {
}
