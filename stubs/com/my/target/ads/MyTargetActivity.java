// Stand-in for the myTarget SDK (an ad service, so a plain stand-in here): the page an interstitial shows
// on.
package com.my.target.ads;

import standin.ads.CreativeActivity;

public class MyTargetActivity extends CreativeActivity {
}
