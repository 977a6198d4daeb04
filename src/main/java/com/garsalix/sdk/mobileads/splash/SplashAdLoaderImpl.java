/*
 * Loads a splash ad from the on-disk splash cache, wraps its first ad item in a view and reports
 * the outcome through the SplashAdListener. loadAd reads the cached response on a background task.
 * On success it builds the view; on an empty or failed result it reports
 * ERROR_RENDER_CREATE_ERROR. In either case it then schedules a network request one second later
 * on the main thread. onRequestAdResponse writes mAdResponse back to the splash cache, and
 * callbacks from the built view are forwarded to tracking and to the listener.
 */
package com.garsalix.sdk.mobileads.splash;

import android.os.Handler;
import android.os.Looper;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.tracker.TrackerManager;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.impl.AdViewFactory;
import com.garsalix.sdk.mobileads.loader.impl.BaseAdLoader;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.widget.ad.AdView;
import com.garsalix.sdk.mobileads.widget.ad.AdViewStateListener;

/**
 * 开屏广告加载器实现
 */
public class SplashAdLoaderImpl extends BaseAdLoader implements SplashAdLoader {
    /**
     * May be null, so every notify method checks it first. It is also handed to the built
     * SplashBaseView so that view can report when it closes itself.
     */
    private SplashAdListener mListener;
    private AdView mAdView;

    private Handler mHandler;
    /**
     * Posted to the main-thread handler. Because removeCallbacks runs before each post, at most
     * one request from this loader is pending at a time.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            requestAd(AdFormatter.FORMATTER_SPLASH);
        }
    };

    public SplashAdLoaderImpl() {
        super(GarsaLixSDK.getGlobalContext());
    }

    @Override
    public void setSplashAdListener(SplashAdListener adListener) {
        this.mListener = adListener;
    }

    @Override
    public void loadAd() {
        SplashCacheUtil.getAdResponse(new SplashCacheUtil.SplashGetListener() {
            @Override
            public void onComplete(AdResponse adResponse) {
                try {
                    // The cache task already turns an expired or empty response into null, and a
                    // task that cannot be started also yields null. This single check therefore
                    // covers a cache miss, an expired entry and an unreadable file.
                    if (adResponse == null || adResponse.ads == null || adResponse.ads.size() == 0) {
                        notifyLoadError(AdError.ERROR_RENDER_CREATE_ERROR);
                    } else {
                        mAdResponse = adResponse;
                        mCurrentAd = mAdResponse.ads.get(0);
                        buildAdView();
                    }
                } catch (Throwable throwable) {
                    LoggerUtils.printstacktrace(throwable);
                    notifyLoadError(AdError.ERROR_RENDER_CREATE_ERROR);
                } finally {
                    // Runs whether or not the cached ad rendered, so every cache lookup is
                    // followed one second later by a fresh splash request. The handler is created
                    // lazily on the main looper the first time it is needed.
                    if (mHandler == null) {
                        mHandler = new Handler(Looper.getMainLooper());
                    }
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 1000);
                }
            }
        });
    }

    @Override
    protected void onRequestAdResponse(AdResponse response) {
        super.onRequestAdResponse(response);
        // Persists the response held in mAdResponse so a later loadAd can read it from disk
        // instead of waiting for the network.
        SplashCacheUtil.save(mAdResponse);
    }

    @Override
    protected void onRequestAdError(AdError error) {
        super.onRequestAdError(error);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Creates the view for mCurrentAd, wires its callbacks to tracking and listener notifications,
     * and reports success with the view before it is exposed. Exposure, clicks and render errors
     * arrive later through the state listener.
     */
    private void buildAdView() {
        mAdView = AdViewFactory.createAdView(mContext, mCurrentAd);
        mAdView.setViewLoadListener(new AdViewStateListener() {
            @Override
            public void onViewAdded() {
                sendViewAddedTrack();
            }

            @Override
            public void onViewExposed() {
                sendViewExposedTrack();
                notifyViewExposed();
            }

            @Override
            public void onViewClicked(String clickUrl) {
                notifyClicked();
                processClicked(clickUrl);
            }

            @Override
            public void onViewLoadError(AdError error) {
                // A render failure is tracked with its error code and also passed to the listener
                // as a load error, even after onSplashLoaded was already sent.
                reportBuildViewError(error);
                notifyLoadError(error);
            }

            @Override
            public void onViewClosed() {
            }
        });
        // Only splash views get the listener, which they use to report onSplashClosed from the
        // skip button or the countdown.
        if (mAdView instanceof SplashBaseView) {
            ((SplashBaseView) mAdView).setSplashAdListener(mListener);
        }
        notifyLoadSuccess(mCurrentAd);
    }

    private void reportBuildViewError(AdError error) {
        if (error != null) {
            int errorCode = error.getErrorCode();
            TrackerManager.getInstance().trackViewError(mCurrentAd, errorCode);
        }
    }

    private void notifyLoadSuccess(AdItem adItem) {
        if (mListener != null) {
            mListener.onSplashLoaded(mAdView, extras(adItem));
        }
    }

    private void notifyLoadError(AdError adError) {
        if (mListener != null) {
            mListener.onSplashLoadError(adError);
        }
    }

    private void notifyViewExposed() {
        if (mListener != null) {
            mListener.onSplashExposed();
        }
    }

    private void notifyClicked() {
        if (mListener != null) {
            mListener.onSplashClicked();
        }
    }
}
