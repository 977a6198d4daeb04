/*
 * Requests a full-screen ad, takes the first ad of the answer, and reports it loaded once
 * AdPreloader has cached it; no view exists at that point. show starts InterstitialAdActivity with
 * this loader. bindView and onClosed are package-private hooks for the showing page: bindView
 * attaches the creative and tracking to the page's view, and onClosed forwards the close to the
 * host. mLoaded gates show, so each successful load can be shown once.
 */
package com.garsalix.sdk.mobileads.loader.impl;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.InterstitialAdLoader;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;
import com.garsalix.sdk.mobileads.utils.cache.AdPreloader;
import com.garsalix.sdk.mobileads.utils.cache.CacheFileUtils;
import com.garsalix.sdk.mobileads.widget.ad.ImageAdView;

/**
 * A full-screen ad: loaded once its image is in the disk cache, shown on InterstitialAdActivity.
 */
public class InterstitialAdLoaderImpl extends BaseAdLoader {
    private InterstitialAdLoader.InterstitialAdListener mListener;
    /**
     * Set only after a successful preload and cleared by show and destroy, so one load allows one
     * show.
     */
    private boolean mLoaded;
    private ImageAdView mAdView;

    public InterstitialAdLoaderImpl() {
        super(GarsaLixSDK.getGlobalContext());
    }

    public void setInterstitialListener(InterstitialAdLoader.InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        requestAd(AdFormatter.FORMATTER_INTERSTITIAL);
    }

    @Override
    protected void onRequestAdResponse(AdResponse response) {
        super.onRequestAdResponse(response);
        if (response.ads.isEmpty()) {
            onRequestAdError(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK);
            return;
        }
        mCurrentAd = response.ads.get(0);
        AdPreloader.preload(mCurrentAd, new CacheFileUtils.Callback() {
            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    onRequestAdError(AdError.ERROR_RENDER_CREATE_ERROR);
                    return;
                }
                // Only the cached state is recorded here, because the view is created later by the
                // page through bindView.
                mLoaded = true;
                if (mListener != null)
                    mListener.onInterstitialLoaded(extras(mCurrentAd));
            }
        });
    }

    @Override
    protected void onRequestAdError(AdError error) {
        if (mListener != null)
            mListener.onInterstitialLoadError(error);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Creatives here are images, never HTML.
     */
    public boolean isHTML() {
        return false;
    }

    /**
     * This stays null until bindView has run, since the view belongs to the showing page.
     */
    public Object getMaterial() {
        return mAdView;
    }

    /**
     * Shows the loaded ad once.
     */
    public void show() {
        if (!mLoaded)
            return;
        // The flag is cleared before the page starts, so a second call to show does nothing until
        // the next load succeeds.
        mLoaded = false;
        InterstitialAdActivity.show(mContext, this);
    }

    /**
     * The page puts the creative in its view.
     */
    void bindView(ImageAdView view) {
        mAdView = view;
        view.setData(mCurrentAd);
        // Clicks notify the host before the base listener tracks them and opens the landing page.
        view.setViewLoadListener(trackingListener(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onInterstitialClicked();
            }
        }));
    }

    void onClosed() {
        if (mListener != null)
            mListener.onInterstitialClosed();
    }

    @Override
    public void destroy() {
        super.destroy();
        mLoaded = false;
        mListener = null;
        if (mAdView != null)
            mAdView.destroy();
    }
}
