// Stand-in for Google Mobile Ads (AdMob; an ad service, replaced here by a plain stand-in): the page an interstitial shows on.
package com.google.android.gms.ads;

import standin.ads.CreativeActivity;

public class AdActivity extends CreativeActivity {
}
