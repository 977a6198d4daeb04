/*
 * Loads one interstitial from the com.my.target SDK for the mediation layer. requestMediation
 * turns the placement into a numeric slot id, creates an InterstitialAd with a listener that
 * reports load success or failure, and starts the load. When the load succeeds, the ad is wrapped
 * in a MyTargetInterstitialMaterial and its listener is replaced, so later click, dismiss and
 * display events go to that material instead of this loader. A 20-second limit is declared, and
 * onTimeOut detaches the listener so late callbacks reach no code here.
 */
package com.eldedor.android.mediation.impl.mytarget;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.my.target.ads.InterstitialAd;

import daltedex.util.config.StringFogHelper;

public class MyTargetInterstitialLoader extends LoadImpl {
    /**
     * getMaxTimeOutTime returns this value, and it is in force because supportTimeOut returns
     * true.
     */
    private static final long TIMEOUT_MILLIS = 20000;

    /**
     * The ad being loaded is stored here so onTimeOut can detach its listener. Each
     * requestMediation call overwrites it.
     */
    private InterstitialAd interstitialAd;

    public MyTargetInterstitialLoader(int ssp, String placement) {
        super(ssp, placement);
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        try {
            // mPlacement must be a decimal integer string: "12345" gives slot 12345. A non-numeric
            // or null placement throws NumberFormatException, which the catch below turns into a
            // load failure.
            int slotId = Integer.valueOf(mPlacement);
            interstitialAd = new InterstitialAd(slotId, context);
            interstitialAd.setListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onLoad(InterstitialAd ad) {
                    // A null ad counts as a failure and is reported with a fixed message.
                    if (ad != null) {
                        MyTargetInterstitialMaterial material = wrapInterstitialAd(ad);
                        onLoadSucceed(material);
                    } else {
                        onLoadFailed(StringFogHelper.decode("NxQUBUEPAw=="));
                    }
                }

                @Override
                public void onNoAd(String s, InterstitialAd ad) {
                    // The SDK's reason string is passed on unchanged as the failure message.
                    onLoadFailed(s);
                }

                // Events that arrive during loading are ignored here. Once the ad loads, the
                // listener set in wrapInterstitialAd handles them.
                @Override
                public void onClick(InterstitialAd ad) {
                }

                @Override
                public void onDismiss(InterstitialAd ad) {
                }

                @Override
                public void onDisplay(InterstitialAd ad) {
                }

                @Override
                public void onVideoCompleted(InterstitialAd ad) {
                }
            });
            // The result arrives later through the listener set above, not from this call.
            interstitialAd.load();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // No ad object was created, so the exception itself is reported as the failure.
            onLoadFailed(e);
        }
    }

    @Override
    public int getSSPId() {
        // This is the same SSP id that MyTargetNativeLoader returns.
        return 8;
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.my_target;
    }

    @Override
    public long getMaxTimeOutTime() {
        return TIMEOUT_MILLIS;
    }

    @Override
    public void onTimeOut() {
        // With the listener cleared, a late onLoad or onNoAd calls neither onLoadSucceed nor
        // onLoadFailed.
        interstitialAd.setListener(null);
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    /**
     * The listener is replaced on the same ad object, so clicks call material.onClick, dismissals
     * call onClose and displays call onSSPShown. Load callbacks become no-ops because the ad has
     * already loaded.
     */
    private MyTargetInterstitialMaterial wrapInterstitialAd(InterstitialAd ad) {
        MyTargetInterstitialMaterial material = new MyTargetInterstitialMaterial(ad);
        ad.setListener(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onLoad(InterstitialAd ad) {
            }

            @Override
            public void onNoAd(String s, InterstitialAd ad) {
            }

            @Override
            public void onClick(InterstitialAd ad) {
                material.onClick();
            }

            @Override
            public void onDismiss(InterstitialAd ad) {
                material.onClose();
            }

            @Override
            public void onDisplay(InterstitialAd ad) {
                material.onSSPShown();
            }

            @Override
            public void onVideoCompleted(InterstitialAd ad) {
            }
        });
        return material;
    }
}
