/*
 * Shows a splash ad as a full-size video. render resolves the video's cached file, connects
 * VideoView's load and playback callbacks to the base view's notify methods, and adds the player.
 * Once the video is exposed, the extra view and a mute toggle are layered on top of it. When the
 * video ends the splash closes, and a click pauses playback before the click is handled. destroy
 * releases the base view first and then the player.
 */
package com.garsalix.sdk.mobileads.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsalix.sdk.ads.R;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.player.AbstractPlayerListener;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.widget.ad.AdViewStateListener;
import com.garsalix.sdk.mobileads.widget.ad.VideoView;

public class SplashVideoView extends SplashBaseView {
    private VideoView mVideoView;
    /**
     * True while sound is enabled. It starts false, and each tap on the volume control flips it.
     */
    private boolean mVolumeState;

    public SplashVideoView(@NonNull Context context) {
        super(context);
        mVideoView = new VideoView(getContext());
    }

    @Override
    protected void render() {
        // Maps the ad's stored video path to its cache file. An empty result means there is no
        // cached video, so rendering fails with the splash video error and nothing is added.
        final String localPath = SplashCacheUtil.getFileCachePath(mAd.content.video.localPath);
        if(TextUtils.isEmpty(localPath)) {
            notifyViewLoadError(AdError.ERROR_RENDER_SPLASH_VIDEO_ERROR);
            return;
        }
        // Writes the resolved path back onto the ad, so setData below gives VideoView the cached
        // file.
        mAd.content.video.localPath = localPath;
        //init video view
        mVideoView.setViewLoadListener(new AdViewStateListener() {
            @Override
            public void onViewLoadError(AdError error) {
                notifyViewLoadError(error);
            }

            @Override
            public void onViewAdded() {

            }

            @Override
            public void onViewClicked(String clickUrl) {
                //pause video
                mVideoView.pause();
                // Playback is paused first, so the video does not keep running while the click is
                // processed.
                processAdClick(clickUrl);
            }

            @Override
            public void onViewExposed() {
                // Both overlays are added after mVideoView, so they are drawn above it, and they
                // only appear once the video is exposed.
                buildExtraView();
                buildVolumeController();
                notifyExposed();
            }

            @Override
            public void onViewClosed() {
            }
        });
        mVideoView.addPlayerListener(new AbstractPlayerListener() {
            @Override
            public void onVideoError(String msg) {
                notifyViewLoadError(AdError.ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR);
            }

            @Override
            public void onVideoComplete() {
                // Reaching the end of the video closes the splash.
                notifyClose();
            }
        });
        mVideoView.setData(mAd);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END|Gravity.TOP;
        addView(mVideoView,params);

        checkDeepLink(mAd.content.deepLink);
    }

    public VideoView getVideoAdView(){
        // When no player exists, a new VideoView that is not attached to any view is returned, so
        // callers never receive null.
        return mVideoView == null ? new VideoView(getContext()) : mVideoView;
    }

    private void buildVolumeController() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_splash_volume,null);
        final ImageView openVolume = view.findViewById(R.id.open_volume);
        final ImageView closeVolume = view.findViewById(R.id.close_volume);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM|Gravity.END;
        view.setPadding(mMarginSize,mMarginSize,mMarginSize,mMarginSize);
        addView(view,params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When sound is on, a tap mutes the player and shows the open-volume icon. When
                // sound is off, a tap unmutes it and shows the close-volume icon.
                if(mVolumeState) {
                    openVolume.setVisibility(VISIBLE);
                    closeVolume.setVisibility(GONE);
                    mVideoView.setVolumeEnable(false);
                    mVolumeState = false;
                }else {
                    closeVolume.setVisibility(VISIBLE);
                    openVolume.setVisibility(GONE);
                    mVideoView.setVolumeEnable(true);
                    mVolumeState = true;
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Errors from tearing down the player are only logged, so destroy still completes after
        // super.destroy().
        if (mVideoView != null){
            try {
                mVideoView.destroy();
            } catch (Throwable throwable) {
                LoggerUtils.printstacktrace(throwable);
            }
        }
    }
}
