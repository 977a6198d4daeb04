/*
 * Wraps a loaded banner AdView and its loader as a strip material that can be placed into a
 * ViewGroup. It expires after the period taken from the ad response and is torn down on the main
 * thread. The constructor replaces the loader's listener so that only clicks are forwarded to
 * onClick. destroy clears that listener before the posted teardown runs.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.eldedor.android.mediation.impl.MaterialTracker;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.BannerAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.BannerAdLoaderImpl;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SniperBannerMaterial extends StripMaterialImpl {

    private BannerAdLoaderImpl bannerLoader;
    private AdView adView;
    private int expireSeconds;

    SniperBannerMaterial(AdView adView, BannerAdLoaderImpl bannerLoader, int expireSeconds) {
        this.adView = adView;
        this.bannerLoader = bannerLoader;
        // Replacing the listener detaches the loader's callback that reported load results, so
        // later load events have no effect here.
        this.bannerLoader.setBannerListener(new BannerAdLoader.BannerAdListener() {
            @Override
            public void onBannerLoaded(AdView view, Map<String, String> ad) {

            }

            @Override
            public void onBannerLoadError(AdError error) {

            }

            @Override
            public void onBannerClicked() {
                onClick();
            }
        });
        this.expireSeconds = expireSeconds;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void addStrip(ViewGroup parent) {
        // The view is first removed from any previous parent, because Android's addView throws if
        // the child already has a parent.
        final ViewGroup view = (ViewGroup) adView.getParent();
        if (view != null)
            view.removeView(adView);
        parent.addView(adView);
    }

    @Override
    public long getDefaultExpireTime() {
        // A positive period is in seconds, so 30 gives 30000 ms. A value of 0 or less falls back
        // to 15 minutes, which is 900000 ms.
        if (expireSeconds > 0)
            return TimeUnit.SECONDS.toMillis(expireSeconds);
        return TimeUnit.MINUTES.toMillis(15);
    }

    @Override
    public void destroy() {
        bannerLoader.setBannerListener(null);
        // Teardown is posted to the main looper, so it runs on the UI thread after this call
        // returns, whichever thread calls destroy.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The HTML material is reported to MaterialTracker only while the loader is still
                // loaded and HTML. This must happen before the loader is destroyed.
                if (bannerLoader.isLoaded() && bannerLoader.isHTML())
                    MaterialTracker.onHtmlMaterialDestroyed(SniperBannerMaterial.this, bannerLoader.getMaterial());
                bannerLoader.destroy();
                adView.destroy();
            }
        });
    }

    @Override
    public int getMaterialType() {
        return 35;
    }
}
