/*
 * Loads Facebook native ads for embedded display and picks a strategy for each request: a
 * NativeAdsManager when more than one ad is wanted, otherwise a single NativeAd. Each strategy
 * reports back through notifyLoaded, which calls deliverResult, or through notifyError.
 * createMaterial wraps each loaded ad and swaps in a listener that routes clicks and impressions
 * to the material. The strategy field is shared by requestMediation and onTimeOut, which releases
 * the current strategy after the 10-second limit.
 */
package com.eldedor.android.mediation.impl.facebook;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

import daltedex.util.config.StringFogHelper;

import java.util.ArrayList;

public class FacebookEmbeddedLoader extends LoadImpl {
    /**
     * 10000 ms is the 10-second limit returned by getMaxTimeOutTime.
     */
    private static final long timeoutMillis = 10000;

    /**
     * Replaced by each requestMediation; onTimeOut dereferences it, so a request must come first.
     */
    private AdLoadStrategy strategy;

    public FacebookEmbeddedLoader(int materialId, String placement) {
        super(materialId, placement);
    }

    @Override
    public void requestMediation(Context context, int placementId) {
        // placementId serves as the ad count. A value of 3 picks the manager asking for 3 ads,
        // while 1, 0 or a negative value picks the single-ad strategy, which ignores the count.
        if(placementId > 1) {
            strategy = new FacebookNativeAdsManagerStrategy();
        }
        else {
            strategy = new FacebookNativeAdStrategy();
        }

        strategy.startLoading(context, placementId);
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.facebook;
    }

    @Override
    public void onTimeOut() {
        strategy.release();
    }

    /**
     * Returns null for a missing or unloaded ad. The new listener replaces the loading one, so
     * load events are ignored from here on and only clicks and impressions reach the material.
     */
    private FacebookNativeMaterial createMaterial(NativeAd nativeAd) {
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return null;
        }

        final FacebookNativeMaterial material = new FacebookNativeMaterial(nativeAd);
        nativeAd.setAdListener(new NativeAdListener() {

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
                material.onSSPShown();
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        return material;
    }

    @Override
    public void startCTAActivity(Context context, Intent intent) {
        // Only intents aimed at the Audience Network activity get the new-task and multiple-task
        // flags; others go to the base unchanged.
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

    /**
     * Uses the same SSP id as FacebookPopupLoader.
     */
    @Override
    public int getSSPId() {
        return 2;
    }

    @Override
    public boolean supportTimeOut() {
        return true;
    }

    /**
     * Holds the flow both strategies share. Subclasses start the load and release their ad, while
     * this base sends success to deliverResult and errors to onLoadFailed.
     */
    private abstract class AdLoadStrategy {

        abstract void startLoading(Context context, int adsCount);

        void notifyLoaded() {
            deliverResult();
        }

        abstract void deliverResult();

        abstract void release();

        void notifyError(AdError adError) {
            // A null error still reports a failure, with an empty message, so the base always
            // hears an outcome.
            if (adError != null) {
                onLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
            } else {
                onLoadFailed("");
            }
        }
    }

    private class FacebookNativeAdsManagerStrategy extends AdLoadStrategy {

        private NativeAdsManager adsManager;

        @Override
        void startLoading(Context context, int adsCount) {
            // Asks for adsCount ads for mPlacement in one request.
            adsManager = new NativeAdsManager(context, mPlacement, adsCount);
            adsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    notifyLoaded();
                }

                @Override
                public void onAdError(AdError adError) {
                    notifyError(adError);
                }
            });
            // If loadAds throws, the failure is reported as the exception's simple class name, a
            // space and its message.
            try {
                adsManager.loadAds();
            }
            catch (Exception e){
                onLoadFailed(e.getClass().getSimpleName() + " " + e.getMessage());
            }
        }

        @Override
        void deliverResult() {
            if (null != adsManager) {
                NativeAd nativeAd = null;
                // The loop runs up to the unique ad count. A bounds error from nextNativeAd stops
                // it early but keeps the ads already collected, and ads that are not loaded are
                // skipped.
                int totalAdsCount = adsManager.getUniqueNativeAdCount();
                ArrayList availableAds = new ArrayList<>();
                for (int i = 0; i < totalAdsCount; i++) {
                    try {
                        nativeAd = adsManager.nextNativeAd();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        break;
                    }
                    final FacebookNativeMaterial material = createMaterial(nativeAd);
                    if (null != material) {
                        availableAds.add(material);
                    }
                }

                // Every usable ad goes to a single onLoadSucceed call; for example, 3 requested
                // and 2 loaded gives a list of 2. A single failure is reported only when none are
                // usable.
                if (!availableAds.isEmpty()) {
                    onLoadSucceed(availableAds);
                } else {
                    onLoadFailed(StringFogHelper.decode("NQ4ZDQgAAAAzC0IHAVRoBQgJPQQc"));
                }
            }
            else {
                onLoadFailed(StringFogHelper.decode("HwNYBAAABkc3HUIAHQAmHAsE"));
            }
        }

        @Override
        void release() {
            // The listener is detached before the manager is dropped, so results that arrive after
            // a timeout are not delivered.
            if (null != adsManager) {
                adsManager.setListener(null);
                adsManager = null;
            }
        }
    }

    private class FacebookNativeAdStrategy extends AdLoadStrategy {

        /**
         * Cleared once a result is delivered, so release only destroys an ad that is still
         * loading.
         */
        private NativeAd nativeAd;

        @Override
        void startLoading(Context context, int adsCount) {
            nativeAd = new NativeAd(context, mPlacement);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    notifyError(adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    notifyLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            try {
                nativeAd.loadAd();
            }
            catch (Exception e){
                onLoadFailed(e.getClass().getSimpleName() + " " + e.getMessage());
            }
        }

        @Override
        void deliverResult() {
            if (null != nativeAd) {
                if (nativeAd.isAdLoaded()) {
                    FacebookNativeMaterial nm = createMaterial(nativeAd);
                    // createMaterial cannot return null here because isAdLoaded was just checked.
                    onLoadSucceed(nm);
                } else {
                    onLoadFailed(StringFogHelper.decode("NQ4ZDQgAAAAzC0IHAVRoBQgJPQQc"));
                }
                // The material now owns the NativeAd and destroys it in its own destroy.
                nativeAd = null;
            } else {
                onLoadFailed(StringFogHelper.decode("NxQUBUECCEE2BgwOTkEs"));
            }
            nativeAd = null;
        }

        @Override
        void release() {
            if (nativeAd != null) {
                try {
                    // A NullPointerException from destroy is logged, and the field is cleared
                    // either way.
                    nativeAd.destroy();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                nativeAd = null;
            }
        }
    }
}
