// Stand-in for the myTarget SDK (an ad service, so a plain stand-in here): an interstitial of a slot: a
// slot id that is not positive gets no ad; it shows on MyTargetActivity and reports display, clicks and
// dismissal.
package com.my.target.ads;

import android.content.Context;

import com.my.target.core.facades.b;

import standin.ads.CreativeActivity;
import standin.ads.Creatives;

public class InterstitialAd extends b {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        super(slotId);
        this.context = context;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                // The slot id alone decides the result here: any positive id loads and any other
                // gets onNoAd. myTarget asks its server and may find no ad even for a valid slot.
                loaded = slotId > 0;
                if (listener == null)
                    return;
                if (loaded)
                    listener.onLoad(InterstitialAd.this);
                else
                    listener.onNoAd("No ad", InterstitialAd.this);
            }
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        CreativeActivity.show(context, MyTargetActivity.class, "myTarget ad, slot " + slotId, new CreativeActivity.Listener() {
            @Override
            public void onShown() {
                if (listener != null)
                    listener.onDisplay(InterstitialAd.this);
            }

            @Override
            public void onClick() {
                if (listener != null)
                    listener.onClick(InterstitialAd.this);
            }

            @Override
            public void onClosed() {
                if (listener != null)
                    listener.onDismiss(InterstitialAd.this);
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
