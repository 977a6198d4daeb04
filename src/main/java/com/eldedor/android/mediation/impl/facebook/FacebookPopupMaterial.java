/*
 * Shows and disposes of a loaded Facebook interstitial; events reach this material through the
 * listener set in FacebookPopupLoader.createMaterial.
 */
package com.eldedor.android.mediation.impl.facebook;

import com.facebook.ads.InterstitialAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

class FacebookPopupMaterial extends PopupMaterialImpl {

    private InterstitialAd interstitialAd;

    FacebookPopupMaterial(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void showAsPopup() {
        // A null ad does nothing. A NullPointerException from show is logged, and an
        // IllegalStateException is dropped without logging.
        try {
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void destroy() {
        // Clears the field after destroying the ad, so a second call does nothing.
        if (interstitialAd != null) {
            try {
                interstitialAd.destroy();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            interstitialAd = null;
        }
    }

    @Override
    public int getMaterialType() {
        return 2;
    }
}
