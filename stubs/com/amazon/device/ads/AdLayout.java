// Stand-in for the Amazon Mobile Ads SDK (an ad service, so a plain stand-in here): a banner view: it loads
// a text creative of its size; a click opens the ad's landing page through the context the layout was made
// with.
package com.amazon.device.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.Creatives;

public class AdLayout extends FrameLayout implements Ad {
    private final Context context;
    private final AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.context = context;
        this.adSize = adSize;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null)
                    return;
                removeAllViews();
                View creative = Creatives.bannerView(getContext(), "Amazon " + adSize.width + "x" + adSize.height);
                creative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("standin://amazon/banner"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded(AdLayout.this, new AdProperties("banner"));
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
