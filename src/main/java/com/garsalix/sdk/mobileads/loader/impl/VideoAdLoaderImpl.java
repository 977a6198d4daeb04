/*
 * Requests a video ad and requires the first ad to carry a video. It waits for AdPreloader to
 * cache that video, then builds a VideoView wired to the base tracking listener. A failed preload
 * is reported with its own video error code rather than the generic render error. Before the view
 * is built, the video's localPath is turned from a cache key into a file path.
 */
package com.garsalix.sdk.mobileads.loader.impl;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.VideoAdLoader;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;
import com.garsalix.sdk.mobileads.utils.cache.AdPreloader;
import com.garsalix.sdk.mobileads.utils.cache.CacheFileUtils;
import com.garsalix.sdk.mobileads.utils.cache.DiskCacheService;
import com.garsalix.sdk.mobileads.widget.ad.VideoView;

/**
 * A video ad: loaded once its video is in the disk cache, handed over as a view that plays it.
 */
public class VideoAdLoaderImpl extends BaseAdLoader {
    private VideoAdLoader.VideoAdListener mListener;
    private VideoView mAdView;

    public VideoAdLoaderImpl() {
        super(GarsaLixSDK.getGlobalContext());
    }

    public void setVideoAdListener(VideoAdLoader.VideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        requestAd(AdFormatter.FORMATTER_VIDEO);
    }

    @Override
    protected void onRequestAdResponse(AdResponse response) {
        super.onRequestAdResponse(response);
        // Only a video creative can be played here, so an ad without one is rejected before any
        // download.
        if (response.ads.isEmpty() || response.ads.get(0).content == null || response.ads.get(0).content.video == null) {
            onRequestAdError(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK);
            return;
        }
        mCurrentAd = response.ads.get(0);
        AdPreloader.preload(mCurrentAd, new CacheFileUtils.Callback() {
            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    onRequestAdError(AdError.ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR);
                    return;
                }
                // localPath arrives holding the cache key the parser set, which is the video URL.
                // After this line it holds the cached file's path, so the view can play the video
                // from disk.
                mCurrentAd.content.video.localPath = DiskCacheService.getInstance().getFilePath(mCurrentAd.content.video.localPath);
                mAdView = new VideoView(mContext);
                mAdView.setData(mCurrentAd);
                // The host's click callback runs first, then click tracking and the landing page.
                mAdView.setViewLoadListener(trackingListener(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onVideoClicked();
                    }
                }));
                if (mListener != null)
                    mListener.onVideoAdLoaded(mAdView, extras(mCurrentAd));
            }
        });
    }

    @Override
    protected void onRequestAdError(AdError error) {
        if (mListener != null)
            mListener.onVideoAdError(error);
    }

    @Override
    public void destroy() {
        super.destroy();
        mListener = null;
        if (mAdView != null)
            mAdView.destroy();
    }
}
