/*
 * Wraps a loaded Amazon InterstitialAd as a popup material. Its constructor replaces the loader's
 * listener with one that ignores load events and turns a dismiss into onClose. showAsPopup
 * registers the material with its loader for click counting before showing the ad.
 */
package com.eldedor.android.mediation.impl.amazon;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.InterstitialAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

public class AmazonInterstitialMaterial extends PopupMaterialImpl {

    private InterstitialAd ad;
    private AmazonInterstitialLoader loader;

    AmazonInterstitialMaterial(InterstitialAd ad, AmazonInterstitialLoader loader) {
        this.ad = ad;
        this.loader = loader;
        // From here on the ad's callbacks reach this material, not the loader.
        this.ad.setListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }

            @Override
            public void onAdDismissed(Ad ad) {
                onClose();
            }
        });
    }

    @Override
    public void showAsPopup() {
        // The material registers itself first so that CTA activities started while the ad is shown
        // are counted against it.
        loader.setMaterial(this);
        ad.showAd();
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getMaterialType() {
        // destroy above leaves the ad untouched; only the material type is fixed here as 40.
        return 40;
    }
}
