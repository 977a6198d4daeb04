/*
 * Loads an Amazon interstitial and reports the result to the mediation base class. On success the
 * listener builds an AmazonInterstitialMaterial that holds both the ad and this loader. When that
 * material is shown it registers itself through setMaterial, and startCTAActivity then counts
 * clicks against it. Timeouts are switched off.
 */
package com.eldedor.android.mediation.impl.amazon;

import android.content.Context;
import android.content.Intent;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdActivity;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.InterstitialAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import daltedex.util.config.StringFogHelper;

import java.lang.ref.WeakReference;

public class AmazonInterstitialLoader extends LoadImpl {
    public AmazonInterstitialLoader(int plmtId, String placementTag) {
        super(plmtId, placementTag);
    }

    @Override
    public int getSSPId() {
        return 23;
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.amazon;
    }

    @Override
    public void requestMediation(Context context, int biddingCPM) {
        // A new InterstitialAd is created for each request and is held only by the listener
        // closure and, after loading, by the material.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setListener(new AdListener() {

            @Override
            public void onAdDismissed(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                if (adError != null) {
                    // The failure message is the code name, a decoded separator and the message; a
                    // null error gives an empty string.
                    onLoadFailed(adError.getCode().name() + StringFogHelper.decode("Yw==") + adError.getMessage());
                } else {
                    onLoadFailed("");
                }
            }

            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                // The material's constructor replaces this listener, so later callbacks go to the
                // material rather than here.
                AmazonInterstitialMaterial amazonInterstitialMaterial = new AmazonInterstitialMaterial(interstitialAd, AmazonInterstitialLoader.this);
                onLoadSucceed(amazonInterstitialMaterial);
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Null until a material is shown, so startCTAActivity counts no clicks before the first show.
     */
    private WeakReference<AmazonInterstitialMaterial> materialRef;

    void setMaterial(AmazonInterstitialMaterial material){
        materialRef = new WeakReference<>(material);
    }

    @Override
    public void startCTAActivity(Context context, Intent intent) {
        super.startCTAActivity(context, intent);
        if (materialRef != null) {
            // A component-less intent falls through and is counted as a click.
            if (intent.getComponent() != null
                    && AdActivity.class.getName().equalsIgnoreCase(intent.getComponent().getClassName())){
                // opening the SDK's own ad activity is not counted as a click
                return;
            }
            // The weak reference may already be cleared, in which case nothing is counted.
            AmazonInterstitialMaterial material = materialRef.get();
            if (material != null) {
                material.onClick();
            }
        }
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0L;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }
}
