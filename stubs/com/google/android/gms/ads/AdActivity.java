// Stand-in for Google Mobile Ads (AdMob; an ad service, so a plain stand-in here): the page an interstitial
// shows on.
package com.google.android.gms.ads;

import standin.ads.CreativeActivity;

public class AdActivity extends CreativeActivity {
}
