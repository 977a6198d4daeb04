// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): the page an interstitial shows on.
package com.mopub.mobileads;

import standin.ads.CreativeActivity;

public class MoPubActivity extends CreativeActivity {
}
