// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): an interstitial: it loads a text
// creative made from its ad unit id (none: MISSING_AD_UNIT_ID) and shows it on MoPubActivity, reporting
// shown, clicks and dismissal.
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.CreativeActivity;
import standin.ads.Creatives;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Context context;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                // With no listener set, the load is dropped and ready stays false, so a later
                // show() returns false; MoPub itself loads without a listener.
                if (destroyed || listener == null)
                    return;
                ready = !TextUtils.isEmpty(adUnitId);
                if (ready)
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                else
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            }
        });
    }

    public boolean show() {
        if (!ready || destroyed)
            return false;
        ready = false;
        CreativeActivity.show(context, MoPubActivity.class, "MoPub interstitial " + adUnitId, new CreativeActivity.Listener() {
            @Override
            public void onShown() {
                if (listener != null)
                    listener.onInterstitialShown(MoPubInterstitial.this);
            }

            @Override
            public void onClick() {
                if (listener != null)
                    listener.onInterstitialClicked(MoPubInterstitial.this);
            }

            @Override
            public void onClosed() {
                if (listener != null)
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
