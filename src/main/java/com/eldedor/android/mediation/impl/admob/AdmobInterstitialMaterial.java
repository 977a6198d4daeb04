/*
 * Wraps a loaded AdMob InterstitialAd as a popup material; showAsPopup shows it, and after destroy
 * clears the reference, later show calls do nothing.
 */
package com.eldedor.android.mediation.impl.admob;

import com.google.android.gms.ads.InterstitialAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

public class AdmobInterstitialMaterial extends PopupMaterialImpl {
    private InterstitialAd mInterstitialAd;

    public AdmobInterstitialMaterial(InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;
    }

    @Override
    public void showAsPopup() {
        if (mInterstitialAd != null){
            mInterstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        mInterstitialAd = null;
    }

    @Override
    public int getMaterialType() {
        return 7;
    }
}
