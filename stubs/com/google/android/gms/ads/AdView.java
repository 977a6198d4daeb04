// Stand-in for Google Mobile Ads (AdMob; an ad service, so a plain stand-in here): a banner view: it loads
// a text creative made from its ad unit id and size (a request without ad unit id or size fails as an
// invalid request); a click on it opens the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.Creatives;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Reports an invalid request through the listener; the real AdView throws
        // IllegalStateException when ad size or ad unit id is unset.
        if (TextUtils.isEmpty(adUnitId) || adSize == null) {
            Creatives.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
            return;
        }
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed)
                    return;
                removeAllViews();
                View creative = Creatives.bannerView(getContext(), "AdMob " + adSize.getWidth() + "x" + adSize.getHeight() + " " + adUnitId);
                creative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !paused) {
                            listener.onAdOpened();
                            listener.onAdLeftApplication();
                        }
                    }
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
