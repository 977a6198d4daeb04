package com.garsalix.sdk.mobileads.loader.impl;

import android.content.Context;

import com.garsalix.sdk.mobileads.model.bean.AdContent;
import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.splash.SplashBaseView;
import com.garsalix.sdk.mobileads.splash.SplashImageView;
import com.garsalix.sdk.mobileads.splash.SplashVideoView;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

public class AdViewFactory {
    /**
     * A splash view for the ad: video when it has a video/* creative (the one the splash cache keeps),
     * else image.
     */
    public static AdView createAdView(Context context, AdItem item) {
        AdContent.Video video = item.content != null ? item.content.video : null;
        // mimeType must fully match "video/" plus anything. A missing content, video or mimeType,
        // or e.g. "image/png", gives the image view.
        SplashBaseView view = video != null && video.mimeType != null && video.mimeType.matches("video/.*")
                ? new SplashVideoView(context) : new SplashImageView(context);
        view.setData(item);
        return view;
    }
}
