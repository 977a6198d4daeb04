/*
 * Loads an AdMob banner for a strip placement and hands it to the mediation base class as a
 * material. requestMediation builds an AdView sized from the strip size, attaches a listener that
 * reports failure or success, and starts the load. On success buildMaterial wraps the view, pauses
 * it, swaps in a listener that forwards close and open events to the material, and drops the
 * loader's own reference. Timeouts are switched off, so the outcome comes only from the SDK
 * callbacks or an exception thrown by loadAd.
 */
package com.eldedor.android.mediation.impl.admob;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripLoadImpl;
import daltedex.util.config.StringFogHelper;

public class AdmobBannerLoader extends StripLoadImpl {
    public AdmobBannerLoader(int plmtId, String placementTag, StripSize stripSize) {
        super(plmtId, placementTag, stripSize);
    }

    @Override
    public int getSSPId() {
        // Both AdMob loaders report SSP id 4.
        return 4;
    }

    @Override
    public void requestMediation(Context context, int biddingCPM) {
        AdmobHelper.prepare(mPlacement);
        // An AdView left over from an earlier request that never produced a material is destroyed
        // before being replaced. After a successful load, buildMaterial has already set this field
        // to null, so a view owned by a material is not destroyed here.
        if (mAdMobBannerAd != null) {
            mAdMobBannerAd.destroy();
        }
        mAdMobBannerAd = new AdView(context);
        AdRequest.Builder builder = new AdRequest.Builder();
        // The test device is added only when an id is configured; a null or empty id leaves the
        // request unchanged.
        if (!TextUtils.isEmpty(MediationInitializer.admobDeviceId)) {
            builder.addTestDevice(MediationInitializer.admobDeviceId);
        }
        AdmobHelper.setupRequest(builder);

        AdRequest adRequest = builder.build();
        mAdMobBannerAd.setAdUnitId(mPlacement);
        // SMART_BANNER is the fallback for a null strip size or any size not matched below. For
        // example, STRIP_320x50 becomes BANNER and STRIP_300x250 becomes MEDIUM_RECTANGLE.
        AdSize adSize = AdSize.SMART_BANNER;

        if (mStripSize != null) {
            if (mStripSize.equals(StripSize.STRIP_320x50)) {
                adSize = AdSize.BANNER;
            } else if (mStripSize.equals(StripSize.STRIP_300x250)) {
                adSize = AdSize.MEDIUM_RECTANGLE;
            }
        }

        mAdMobBannerAd.setAdSize(adSize);

        mAdMobBannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Failure is reported to the base class first, then the error code is recorded
                // under a fixed tag.
                onLoadFailed(errorCode);
                recordErrorCode(StringFogHelper.decode("GCU1JiMxInIAIDA2LW8MLDggGCU9Og=="), errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdmobBannerMaterial adMob = buildMaterial();
                onLoadSucceed(adMob);
            }


        });
        // Any Throwable from loadAd becomes a load failure instead of escaping requestMediation.
        try {
            mAdMobBannerAd.loadAd(adRequest);
        } catch (Throwable e) {
            onLoadFailed(e);
        }
    }

    /**
     * Wraps the loaded view in a material and hands ownership to it. The view is paused until
     * AdmobBannerMaterial.addStrip resumes it. The replacement listener sends close to onClose and
     * open to onClick, so these events are reported against the material. Setting the field to
     * null at the end keeps the next requestMediation from destroying this view.
     */
    private AdmobBannerMaterial buildMaterial() {
        final AdmobBannerMaterial adBannerMaterial = new AdmobBannerMaterial(mAdMobBannerAd);
        mAdMobBannerAd.pause();
        mAdMobBannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adBannerMaterial.onClose();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adBannerMaterial.onClick();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mAdMobBannerAd = null;
        return adBannerMaterial;
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return StripMaterialLoaderType.admob;
    }

    @Override
    public long getMaxTimeOutTime() {
        // A zero timeout together with supportTimeOut returning false and an empty onTimeOut means
        // this loader never times out on its own.
        return 0L;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    /**
     * Non-null only between requestMediation and a successful load; buildMaterial clears it.
     */
    private AdView mAdMobBannerAd;
}
