/*
 * Requests a banner through the base loader, takes the first ad of the answer, and waits for
 * AdPreloader to cache it. It then builds an ImageAdView wired to the base class's tracking
 * listener and hands that view to the host. Every failure, from an empty answer to a failed
 * preload, ends in onBannerLoadError. mAdView serves both as the loaded flag and as the material,
 * so isLoaded turns true only after a successful preload.
 */
package com.garsalix.sdk.mobileads.loader.impl;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.BannerAdLoader;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;
import com.garsalix.sdk.mobileads.utils.cache.AdPreloader;
import com.garsalix.sdk.mobileads.utils.cache.CacheFileUtils;
import com.garsalix.sdk.mobileads.widget.ad.ImageAdView;

/**
 * A banner: loaded once its image is in the disk cache, handed over as a view.
 */
public class BannerAdLoaderImpl extends BaseAdLoader {
    private BannerAdLoader.BannerAdListener mListener;
    private ImageAdView mAdView;

    public BannerAdLoaderImpl() {
        super(GarsaLixSDK.getGlobalContext());
    }

    public void setBannerListener(BannerAdLoader.BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        requestAd(AdFormatter.FORMATTER_BANNER);
    }

    @Override
    protected void onRequestAdResponse(AdResponse response) {
        super.onRequestAdResponse(response);
        // An answer with no ads is reported as a server error rather than left silent.
        if (response.ads.isEmpty()) {
            onRequestAdError(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK);
            return;
        }
        // Only the first ad is used, and any others in the answer are ignored.
        mCurrentAd = response.ads.get(0);
        AdPreloader.preload(mCurrentAd, new CacheFileUtils.Callback() {
            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    onRequestAdError(AdError.ERROR_RENDER_CREATE_ERROR);
                    return;
                }
                mAdView = new ImageAdView(mContext);
                mAdView.setData(mCurrentAd);
                // The click runnable notifies the host first, and then the base listener hits the
                // click trackers and opens the landing page.
                mAdView.setViewLoadListener(trackingListener(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onBannerClicked();
                    }
                }));
                if (mListener != null)
                    mListener.onBannerLoaded(mAdView, extras(mCurrentAd));
            }
        });
    }

    @Override
    protected void onRequestAdError(AdError error) {
        if (mListener != null)
            mListener.onBannerLoadError(error);
    }

    public boolean isLoaded() {
        return mAdView != null;
    }

    /**
     * Creatives here are images, never HTML.
     */
    public boolean isHTML() {
        return false;
    }

    public Object getMaterial() {
        return mAdView;
    }

    @Override
    public void destroy() {
        // super.destroy detaches the pending request, so no late answer reaches this loader.
        super.destroy();
        mListener = null;
        if (mAdView != null)
            mAdView.destroy();
    }
}
