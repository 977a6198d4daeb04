/*
 * Loads one native ad from the com.my.target SDK. The placement is parsed as a numeric slot id,
 * and a NativeAd is created with a listener whose callbacks cast their argument to NativeAd and
 * pass it to local handle methods. If the loaded ad has a banner, it is wrapped in a
 * MyTargetNativeMaterial and given a new listener, so later clicks reach the material. A 10-second
 * limit applies, and onTimeOut detaches the listener.
 */
package com.eldedor.android.mediation.impl.mytarget;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.my.target.nativeads.NativeAd;

import daltedex.util.config.StringFogHelper;

public class MyTargetNativeLoader extends LoadImpl {
    /**
     * This is half the 20-second limit used by MyTargetInterstitialLoader.
     */
    private static final long TIMEOUT_MILLIS = 10000;

    private NativeAd nativeAd;

    public MyTargetNativeLoader(int sspId, String placementId) {
        super(sspId, placementId);
    }

    @Override
    public void requestMediation(Context context, int timeout) {
        try {
            // The same parsing rule applies as for interstitials: a non-numeric or null placement
            // throws NumberFormatException, which is caught below.
            int slotId = Integer.valueOf(mPlacement);
            nativeAd = new NativeAd(slotId, context);
            nativeAd.setListener(new NativeAd.NativeAdListener() {
                @Override
                public void onClick(com.my.target.core.facades.b ad) {
                    handleClick((NativeAd) ad);
                }

                @Override
                public void onLoad(com.my.target.core.facades.b ad) {
                    handleLoad((NativeAd) ad);
                }

                @Override
                public void onNoAd(String s, com.my.target.core.facades.b ad) {
                    handleNoAd(s, (NativeAd) ad);
                }

                public void handleLoad(NativeAd ad) {
                    // Both checks are needed because MyTargetNativeMaterial reads getBanner() in
                    // its constructor and dereferences the banner in its text and image getters.
                    if (ad != null && ad.getBanner() != null) {
                        MyTargetNativeMaterial material = wrapNativeAd(ad);
                        onLoadSucceed(material);
                    } else {
                        // A fixed message is reported when either the ad or its banner is missing.
                        onLoadFailed(StringFogHelper.decode("NxQUBUEPAwAwDgwHC1I="));
                    }
                }

                public void handleNoAd(String s, NativeAd ad) {
                    onLoadFailed(s);
                }

                // Clicks before the material exists are ignored.
                public void handleClick(NativeAd ad) {
                }
            });
            // The outcome arrives asynchronously through handleLoad or handleNoAd.
            nativeAd.load();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            onLoadFailed(e);
        }
    }

    @Override
    public int getSSPId() {
        return 8;
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.my_target;
    }

    @Override
    public long getMaxTimeOutTime() {
        return TIMEOUT_MILLIS;
    }

    @Override
    public void onTimeOut() {
        // Once the listener is cleared, a load result arriving after the timeout reports nothing.
        nativeAd.setListener(null);
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    private MyTargetNativeMaterial wrapNativeAd(
            NativeAd ad) {
        MyTargetNativeMaterial material = new MyTargetNativeMaterial(ad);
        // From here on, only clicks do anything: they call material.onClick. Load and no-ad
        // callbacks on the already-loaded ad are ignored.
        ad.setListener(new NativeAd.NativeAdListener() {
            @Override
            public void onClick(com.my.target.core.facades.b clickedAd) {
                handleClick((NativeAd) clickedAd);
            }

            @Override
            public void onLoad(com.my.target.core.facades.b loadedAd) {
                handleLoad((NativeAd) loadedAd);
            }

            @Override
            public void onNoAd(String s, com.my.target.core.facades.b failedAd) {
                handleNoAd(s, (NativeAd) failedAd);
            }

            public void handleClick(NativeAd ad) {
                material.onClick();
            }

            public void handleLoad(NativeAd ad) {
            }

            public void handleNoAd(String s, NativeAd nativeAd) {
            }
        });
        return material;
    }
}
