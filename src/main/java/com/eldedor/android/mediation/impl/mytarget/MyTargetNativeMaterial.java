/*
 * Adapts a loaded NativeAd to embedded material. The text, rating and image getters read the
 * NativePromoBanner captured at construction, and view registration goes straight to the ad.
 * getMedia builds a MediaAdView that the ad fills with its image. Click events are routed in by
 * MyTargetNativeLoader.wrapNativeAd.
 */
package com.eldedor.android.mediation.impl.mytarget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;
import com.eldedor.android.mediation.impl.MaterialTracker;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

class MyTargetNativeMaterial extends EmbeddedMaterialImpl {
    private NativeAd nativeAd;
    /**
     * The banner is read once in the constructor. The loader only builds this material when
     * getBanner() was non-null.
     */
    private NativePromoBanner banner;

    MyTargetNativeMaterial(NativeAd ad) {
        nativeAd = ad;
        banner = ad.getBanner();
    }

    @Override
    public String getIconUrl() {
        // The icon may be absent; in that case null is returned instead of dereferencing it.
        // getBannerUrl does the same for the image.
        if (banner.getIcon() != null) {
            return banner.getIcon().getUrl();
        }
        return null;
    }

    @Override
    public String getBannerUrl() {
        if (banner.getImage() != null) {
            return banner.getImage().getUrl();
        }
        return null;
    }

    @Override
    public double getRating() {
        // The banner's rating is returned as-is, with no scaling.
        return banner.getRating();
    }

    @Override
    public String getActionTitle() {
        return banner.getCtaText();
    }

    @Override
    public String getTitle() {
        return banner.getTitle();
    }

    @Override
    public String getDescription() {
        return banner.getDescription();
    }

    @Override
    public ISSPMedia getMedia(Context applicationContext) {
        return new MyTargetMedia(applicationContext, nativeAd);
    }

    @Override
    public boolean registerView(Context context, View view) {
        nativeAd.registerView(view);
        // Always returns true once the view is handed to the ad.
        return true;
    }

    @Override
    public void unRegisterView() {
        nativeAd.unregisterView();
    }

    @Override
    public void destroy() {
        // Release is handed to MaterialTracker; no SDK call is made here.
        MaterialTracker.release(this);
    }

    @Override
    public int getMaterialType() {
        return 9;
    }

    /**
     * Each getMedia call creates a new instance with its own MediaAdView, built from the context
     * passed to getMedia.
     */
    private class MyTargetMedia implements ISSPMedia {
        private MediaAdView mediaView;
        private NativeAd nativeAd;

        MyTargetMedia(Context context, NativeAd nativeAd) {
            mediaView = new MediaAdView(context);
            this.nativeAd = nativeAd;
        }

        @Override
        public View getMediaView() {
            // The background is set to transparent every time the view is fetched.
            mediaView.setBackgroundColor(Color.TRANSPARENT);
            return mediaView;
        }

        @Override
        public void loadMedia() {
            // The ad loads its image into the same mediaView that getMediaView returns.
            nativeAd.loadImageToView(mediaView);
        }

        @Override
        public void recycle() {
        }

        /**
         * recycle does nothing, and this reports that cutting is not supported.
         */
        @Override
        public boolean supportCut() {
            return false;
        }
    }
}
