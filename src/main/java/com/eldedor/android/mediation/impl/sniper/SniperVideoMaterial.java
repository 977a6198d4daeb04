/*
 * Holds a loaded video AdView and its loader as a strip material with a fixed 15-minute expiry.
 * The constructor swaps the loader's listener so that only clicks reach onClick. destroy clears
 * that listener, then posts the destruction of the view and the loader to the main thread.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.VideoAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.VideoAdLoaderImpl;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SniperVideoMaterial extends StripMaterialImpl {

    private VideoAdLoaderImpl videoLoader;
    private AdView adView;

    SniperVideoMaterial(AdView adView, VideoAdLoaderImpl videoLoader) {
        this.adView = adView;
        this.videoLoader = videoLoader;
        // From here on, load and error callbacks are dropped and only clicks are forwarded.
        this.videoLoader.setVideoAdListener(new VideoAdLoader.VideoAdListener() {
            @Override
            public void onVideoAdLoaded(AdView view, Map<String, String> ad) {

            }

            @Override
            public void onVideoAdError(AdError error) {

            }

            @Override
            public void onVideoClicked() {
                onClick();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void addStrip(ViewGroup parent) {
        // The view must not already have a parent, because Android's addView throws if it does.
        parent.addView(adView);
    }

    @Override
    public long getDefaultExpireTime() {
        return TimeUnit.MINUTES.toMillis(15);
    }

    @Override
    public void destroy() {
        videoLoader.setVideoAdListener(null);
        // Posted to the main looper so that teardown runs on the UI thread after this call
        // returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adView.destroy();
                videoLoader.destroy();
            }
        });
    }

    @Override
    public int getMaterialType() {
        return 37;
    }
}
