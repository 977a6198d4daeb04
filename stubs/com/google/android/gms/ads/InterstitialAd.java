// Stand-in for Google Mobile Ads (AdMob; an ad service, so a plain stand-in here): an interstitial: it
// loads a text creative made from its ad unit id (none set: invalid request) and shows it on AdActivity,
// reporting opened, clicks and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.CreativeActivity;
import standin.ads.Creatives;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                // With no ad unit id this reports an invalid request; the real InterstitialAd
                // throws IllegalStateException from loadAd instead.
                loaded = !TextUtils.isEmpty(adUnitId);
                if (listener == null)
                    return;
                if (loaded)
                    listener.onAdLoaded();
                else
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        CreativeActivity.show(context, AdActivity.class, "AdMob interstitial " + adUnitId, new CreativeActivity.Listener() {
            @Override
            public void onShown() {
                if (listener != null)
                    listener.onAdOpened();
            }

            @Override
            public void onClick() {
                if (listener != null)
                    listener.onAdLeftApplication();
            }

            @Override
            public void onClosed() {
                if (listener != null)
                    listener.onAdClosed();
            }
        });
    }
}
