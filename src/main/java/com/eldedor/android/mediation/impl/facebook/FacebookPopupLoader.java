/*
 * Loads a Facebook interstitial for mPlacement and reports it to the LoadImpl base as a
 * FacebookPopupMaterial. requestMediation stores the ad in a field and attaches a loading
 * listener. On load, createMaterial wraps the ad and swaps in a second listener that forwards
 * display, dismissal and clicks to the material. On error the ad is destroyed, and the code is
 * reported and recorded. onTimeOut detaches and destroys the stored ad once the 10-second limit
 * passes.
 */
package com.eldedor.android.mediation.impl.facebook;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;

import daltedex.util.config.StringFogHelper;

public class FacebookPopupLoader extends LoadImpl {
    private static final long timeoutMillis = 10000;

    /**
     * Replaced by each requestMediation and set to null on a load error; onTimeOut expects it to
     * be non-null.
     */
    private InterstitialAd interstitialAd;

    public FacebookPopupLoader(int materialId, String placement) {
        super(materialId, placement);
    }

    @Override
    public void requestMediation(Context context, int placementId) {
        interstitialAd = new InterstitialAd(context, mPlacement);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                if (ad == interstitialAd) {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                }
                // With an error object, the code and message go to onLoadFailed and the code is
                // also recorded under a decoded key. Without one, only a failure with an empty
                // message is reported.
                if (adError != null) {
                    onLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
                    recordErrorCode(StringFogHelper.decode("HyA7LCMhKGsNKjA7IXIXKigsHD4wKCUrNA=="), adError.getErrorCode());
                } else {
                    onLoadFailed("");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                FacebookPopupMaterial fcMaterial = createMaterial();
                if (fcMaterial != null) {
                    onLoadSucceed(fcMaterial);
                } else {
                    onLoadFailed(StringFogHelper.decode("KwQMHBMAAkRyCQMKC0InBgxIMA8MDBMdE0kmBgMFTkEsSQ4beQ8XHUECCEE2CgZJF0U8"));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.facebook;
    }

    @Override
    public void onTimeOut() {
        // The listener is removed first so that no callback reaches the loader after the timeout.
        interstitialAd.setAdListener(null);
        interstitialAd.destroy();
    }

    /**
     * Returns null for a missing or unloaded ad. Otherwise the replacement listener ties this ad's
     * later events to the new material, and load errors after this point are ignored.
     */
    private FacebookPopupMaterial createMaterial() {
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return null;
        }

        final FacebookPopupMaterial material = new FacebookPopupMaterial(interstitialAd);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                material.onSSPShown();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                material.onClose();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                material.onClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        return material;
    }

    @Override
    public void startCTAActivity(Context context, Intent intent) {
        // Uses the same flag handling as FacebookEmbeddedLoader: only Audience Network activity
        // intents get the new-task and multiple-task flags.
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AudienceNetworkActivity.class.getName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        super.startCTAActivity(context, intent);
    }

    @Override
    public long getMaxTimeOutTime() {
        return timeoutMillis;
    }

    @Override
    public int getSSPId() {
        return 2;
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }
}
