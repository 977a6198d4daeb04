// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: makes interstitial dialogs.
package com.applovin.adview;

import android.content.Context;

import com.applovin.b.u;

public class AppLovinInterstitialAd {
    public static d a(u sdk, Context context) {
        return new d(context);
    }
}
