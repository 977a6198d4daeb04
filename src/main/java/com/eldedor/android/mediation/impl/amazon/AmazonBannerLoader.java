/*
 * Loads an Amazon banner into an AdLayout for a strip placement and reports the result to the
 * mediation base class. requestMediation picks the ad size, prepares the layout and starts the
 * load. The listener wraps a loaded layout in an AmazonBannerMaterial and keeps a weak reference
 * to it, which startCTAActivity uses to count a click on the most recently loaded material.
 * Timeouts are turned off.
 */
package com.eldedor.android.mediation.impl.amazon;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripLoadImpl;
import daltedex.util.config.StringFogHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AmazonBannerLoader extends StripLoadImpl {
    public AmazonBannerLoader(int plmtId, String placementTag, StripSize stripSize) {
        super(plmtId, placementTag, stripSize);
    }

    @Override
    public int getSSPId() {
        return 23;
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return StripMaterialLoaderType.amazon_banner;
    }

    @Override
    public void requestMediation(Context context, int biddingCPM) {
        // Only STRIP_300x250 selects SIZE_300x250; a null strip size or any other size keeps
        // SIZE_320x50.
        AdSize adSize = AdSize.SIZE_320x50;
        if (mStripSize != null && mStripSize.equals(StripSize.STRIP_300x250)) {
            adSize = AdSize.SIZE_300x250;
        }
        final AdLayout adLayout = new AdLayout(context, adSize);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        adLayout.setLayoutParams(lp);
        // Sets a private AdLayout field, named by a decoded string, to a fresh placeholder View
        // through reflection. A failure is printed and the load continues.
        // AmazonBannerMaterial.addStrip later sets the same field again.
        try {
            Field f = AdLayout.class.getDeclaredField(StringFogHelper.decode("OAIMABcHE1kAAA0dOEktHg=="));
            f.setAccessible(true);
            f.set(adLayout, new View(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        adLayout.setListener(new AdListener() {
            @Override
            public void onAdLoaded(final Ad ad, AdProperties adProperties) {
                AmazonBannerMaterial amazonBanner = new AmazonBannerMaterial(adLayout);
                // A weak reference keeps the loader from holding the material alive after the host
                // lets it go. Each successful load overwrites the reference.
                materialRef = new WeakReference<>(amazonBanner);
                onLoadSucceed(amazonBanner);
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                if (adError != null) {
                    // The failure message is the error code name, a decoded separator, and the
                    // error message. A null error is reported with an empty string.
                    onLoadFailed(adError.getCode().name() + StringFogHelper.decode("Yw==") + adError.getMessage());
                } else {
                    onLoadFailed("");
                }
            }

            @Override
            public void onAdExpanded(Ad ad) {
            }

            @Override
            public void onAdCollapsed(Ad ad) {
            }

            @Override
            public void onAdDismissed(Ad ad) {
            }
        });

        adLayout.loadAd();

    }


    private WeakReference<AmazonBannerMaterial> materialRef;

    /**
     * Each CTA activity started through this loader counts as a click on the material, but only
     * while that material is still reachable.
     */
    @Override
    public void startCTAActivity(Context context, Intent intent) {
        super.startCTAActivity(context, intent);
        if (materialRef != null) {
            AmazonBannerMaterial material = materialRef.get();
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
