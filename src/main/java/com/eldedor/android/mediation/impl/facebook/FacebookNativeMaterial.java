/*
 * Exposes a loaded Facebook NativeAd as an embedded item. Text fields are read straight from the
 * ad, and image URLs come from a private field of its Image objects, read by reflection. One
 * MediaView holder is created lazily and shared by getMedia and both registerView variants.
 * registerView ties a layout and that MediaView to the ad, unRegisterView undoes this, destroy
 * releases the tracker entry and the ad, and setUpExtraLogo makes a container open the ad's
 * choices link.
 */
package com.eldedor.android.mediation.impl.facebook;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.n.h;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;
import com.eldedor.android.mediation.impl.MaterialTracker;
import com.eldedor.android.mediation.impl.MediationInitializer;

import daltedex.util.config.StringFogHelper;

import java.lang.reflect.Field;
import java.util.List;

class FacebookNativeMaterial extends EmbeddedMaterialImpl {
    private NativeAd nativeAd;

    FacebookNativeMaterial(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public String getIconUrl() {
        NativeAdBase.Image icon = nativeAd.getAdIcon();
        // Returns null when the ad has no icon and also when extractImageUrl fails.
        return icon != null ? extractImageUrl(icon) : null;
    }

    @Override
    public String getBannerUrl() {
        NativeAdBase.Image image = nativeAd.getAdCoverImage();
        return image != null ? extractImageUrl(image) : null;
    }

    /**
     * Reads a private field of NativeAdBase.Image, named by StringFogHelper.decode, and calls a()
     * on its value. A missing or inaccessible field is logged and yields null; other exceptions,
     * such as a failed cast or a null field value, reach the caller.
     */
    private String extractImageUrl(NativeAdBase.Image image) {
        String url = null;
        try {
            Class<?> imageClass = NativeAdBase.Image.class;
            Field urlField = imageClass.getDeclaredField(StringFogHelper.decode("OA=="));
            urlField.setAccessible(true);
            h fbLoader = (h)urlField.get(image);
            url = fbLoader.a();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return url;
    }

    @Override
    public float getHeightWidthRatio() {
        NativeAdBase.Image image = nativeAd.getAdCoverImage();
        int width, height;
        // Both sides must be positive. A 1200×628 cover gives 628/1200 ≈ 0.523 in float division;
        // a missing image or a zero size falls back to the base ratio.
        if (image != null && (width = image.getWidth()) > 0 && (height = image.getHeight()) > 0) {
            return (float)height / width;
        }
        return super.getHeightWidthRatio();
    }

    @Override
    public String getActionTitle() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdHeadline();
    }

    @Override
    public String getDescription() {
        return nativeAd.getAdBodyText();
    }

    /**
     * Created on first need by getMedia or registerView and reused afterwards, so every caller
     * shares one MediaView built with the first context passed in.
     */
    private FacebookMediaHolder mediaHolder;

    private class FacebookMediaHolder implements ISSPMedia {

        private MediaView mediaView;

        FacebookMediaHolder(Context context) {
            mediaView = new MediaView(context);
        }

        @Override
        public void loadMedia() {

        }

        @Override
        public View getMediaView() {
            return mediaView;
        }

        @Override
        public void recycle() {
            // Destroys the MediaView, but mediaHolder still refers to this holder afterwards.
            mediaView.destroy();
        }

        @Override
        public boolean supportCut() {
            return false;
        }
    }

    @Override
    public ISSPMedia getMedia(Context context) {
        if (mediaHolder == null) {
            mediaHolder = new FacebookMediaHolder(context);
        }
        return mediaHolder;
    }

    @Override
    public boolean registerView(Context context, View view) {
        // Returns false for a null view or when the ad throws a NullPointerException, and true
        // once registration succeeds.
        if (view != null) {
            if (mediaHolder == null) {
                mediaHolder = new FacebookMediaHolder(context);
            }
            try {
                nativeAd.registerViewForInteraction(view, mediaHolder.mediaView);
                return true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean registerView(Context context, View view, List<View> viewsForClickable) {
        // Needs a non-empty clickable list. A null or empty one returns false without registering
        // anything and does not fall back to the two-argument form.
        if (view != null && viewsForClickable != null && !viewsForClickable.isEmpty()) {
            if (mediaHolder == null) {
                mediaHolder = new FacebookMediaHolder(context);
            }
            try {
                nativeAd.registerViewForInteraction(view, mediaHolder.mediaView, viewsForClickable);
                return true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void unRegisterView() {
        try {
            nativeAd.unregisterView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // The tracker entry is released before the ad; a NullPointerException from the ad's
        // destroy is only logged.
        MaterialTracker.release(this);
        try {
            nativeAd.destroy();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpExtraLogo(View logoContainer) {
        final String adChoiceUrl = nativeAd.getAdChoicesLinkUrl();
        final Context context = MediationInitializer.hostContext;
        // No listener is set when the link is empty or the host context is null, so the container
        // keeps any earlier click behaviour.
        if (!TextUtils.isEmpty(adChoiceUrl) && context != null) {
            logoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(StringFogHelper.decode("OA8cGw4HAw47ARYMAFRmCAQcMA4WRzcnInc="));
                    intent.setData(Uri.parse(adChoiceUrl));
                    // NEW_TASK lets the start work even when the host context is not an activity;
                    // a missing handler is logged and ignored.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getMaterialType() {
        return 1;
    }
}
