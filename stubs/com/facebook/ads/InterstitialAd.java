// Stand-in for Facebook Audience Network (an ad service, so a plain stand-in here): an interstitial: it
// loads a text creative made from its placement id (an empty id gets an error) and shows it on
// AudienceNetworkActivity, reporting display, click and dismissal.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.CreativeActivity;
import standin.ads.Creatives;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading sends no network request in this stub, unlike the real SDK, which fetches an ad from
     * the network and can report no fill. Here any non-empty placement id always loads, and only
     * an empty id fails.
     */
    public void loadAd() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null)
                    return;
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(InterstitialAd.this, new AdError(AdError.INTERNAL_ERROR_CODE, "empty placement id"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public boolean show() {
        if (!isAdLoaded())
            throw new IllegalStateException("interstitial not loaded");
        loaded = false;
        CreativeActivity.show(context, AudienceNetworkActivity.class, "Audience Network ad " + placementId, new CreativeActivity.Listener() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void onClick() {
                if (listener != null)
                    listener.onAdClicked(InterstitialAd.this);
            }

            @Override
            public void onClosed() {
                if (listener != null)
                    listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
