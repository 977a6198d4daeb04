/*
 * Holds a loaded MoPub interstitial and shows it as a popup. The constructor replaces the loader's
 * listener so that shown, clicked and dismissed events reach onSSPShown, onClick and onClose. Load
 * and failure callbacks are ignored because the ad has already loaded.
 */
package com.eldedor.android.mediation.impl.mopub;

import android.os.Handler;
import android.os.Looper;

import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialMaterial extends PopupMaterialImpl {

    private MoPubInterstitial interstitial;

    MoPubInterstitialMaterial(MoPubInterstitial ad) {
        interstitial = ad;
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                onSSPShown();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                onClick();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                onClose();
            }
        });
    }

    @Override
    public void showAsPopup() {
        // Once the ad appears, the shown callback reports onSSPShown.
        interstitial.show();
    }

    @Override
    public void destroy() {
        // Destroy is posted to the main looper, and any exception is printed and not rethrown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    try {
                        interstitial.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public int getMaterialType() {
        return 31;
    }
}
