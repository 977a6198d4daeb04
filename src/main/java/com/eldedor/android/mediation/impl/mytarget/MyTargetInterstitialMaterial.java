/*
 * Wraps a loaded InterstitialAd as popup material. Showing and destroying go straight to the ad,
 * and its event callbacks are wired in by MyTargetInterstitialLoader.wrapInterstitialAd.
 */
package com.eldedor.android.mediation.impl.mytarget;

import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.my.target.ads.InterstitialAd;

class MyTargetInterstitialMaterial extends PopupMaterialImpl {
    private InterstitialAd interstitialAd;

    MyTargetInterstitialMaterial(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void showAsPopup() {
        interstitialAd.show();
    }

    @Override
    public void destroy() {
        interstitialAd.destroy();
    }

    @Override
    public int getMaterialType() {
        return 10;
    }
}
