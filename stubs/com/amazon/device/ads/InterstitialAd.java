// Stand-in for the Amazon Mobile Ads SDK (an ad service, so a plain stand-in here): an interstitial: it
// loads a text creative and shows it on AdActivity; a click opens the ad's landing page through the context
// the ad was made with, and closing it reports dismissal.
package com.amazon.device.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import standin.ads.CreativeActivity;
import standin.ads.Creatives;

public class InterstitialAd implements Ad {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties("interstitial"));
            }
        });
        return true;
    }

    public boolean showAd() {
        if (!loaded)
            return false;
        loaded = false;
        CreativeActivity.show(context, AdActivity.class, "Amazon interstitial", new CreativeActivity.Listener() {
            @Override
            public void onShown() {
                if (listener != null)
                    listener.onAdExpanded(InterstitialAd.this);
            }

            @Override
            public void onClick() {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("standin://amazon/interstitial"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onClosed() {
                if (listener != null)
                    listener.onAdDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
