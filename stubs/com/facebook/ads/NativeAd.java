// Stand-in for Facebook Audience Network (an ad service, so a plain stand-in here): a native ad: it loads
// headline, body, call to action and images made from its placement id (an empty id gets an error); a
// registered view reports the impression and its clicks.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.ads.Creatives;

public class NativeAd extends NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private List<View> registered = Collections.emptyList();

    /**
     * The context is ignored in this stub.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null)
                    return;
                if (!loadNow())
                    listener.onError(NativeAd.this, new AdError(AdError.INTERNAL_ERROR_CODE, "empty placement id"));
                else
                    listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    boolean loadNow() {
        loaded = !TextUtils.isEmpty(placementId);
        return loaded;
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public Image getAdIcon() {
        return isAdLoaded() ? new Image("standin://facebook/" + placementId + "/icon", 128, 128) : null;
    }

    public Image getAdCoverImage() {
        return isAdLoaded() ? new Image("standin://facebook/" + placementId + "/cover", 1200, 628) : null;
    }

    public String getAdHeadline() {
        return isAdLoaded() ? "Audience Network ad " + placementId : null;
    }

    public String getAdBodyText() {
        return isAdLoaded() ? "Sponsored content for placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return isAdLoaded() ? "Learn More" : null;
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
        registerViewForInteraction(view, mediaView, Collections.singletonList(view));
    }

    /**
     * The media view is left empty, and the impression is reported as soon as the views are
     * registered. The real SDK fills the media view and logs the impression only once the ad is
     * seen on screen.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        if (!isAdLoaded())
            throw new IllegalStateException("native ad not loaded");
        unregisterView();
        registered = clickableViews;
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAdClicked(NativeAd.this);
                }
            });
        }
        if (listener != null)
            listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        for (View view : registered)
            view.setOnClickListener(null);
        registered = Collections.emptyList();
    }

    public void destroy() {
        unregisterView();
        destroyed = true;
    }
}
