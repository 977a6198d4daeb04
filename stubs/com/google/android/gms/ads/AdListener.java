// Stand-in for Google Mobile Ads (AdMob; an ad service, so a plain stand-in here): the ad callbacks (no-op
// defaults).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
