// Stand-in for the myTarget SDK (an ad service, so a plain stand-in here): a native ad of a slot: a slot id
// that is not positive gets no ad; a registered view reports its clicks.
package com.my.target.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.my.target.core.facades.b;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

import standin.ads.Creatives;

public class NativeAd extends b {
    public interface NativeAdListener {
        void onClick(b ad);

        void onLoad(b ad);

        void onNoAd(String reason, b ad);
    }

    private NativeAdListener listener;
    private NativePromoBanner banner;
    private View registered;

    public NativeAd(int slotId, Context context) {
        super(slotId);
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                banner = slotId > 0 ? new NativePromoBanner(slotId) : null;
                if (listener == null)
                    return;
                if (banner != null)
                    listener.onLoad(NativeAd.this);
                else
                    listener.onNoAd("No ad", NativeAd.this);
            }
        });
    }

    public NativePromoBanner getBanner() {
        return banner;
    }

    public void registerView(View view) {
        unregisterView();
        registered = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(NativeAd.this);
            }
        });
    }

    public void unregisterView() {
        if (registered != null)
            registered.setOnClickListener(null);
        registered = null;
    }

    public void loadImageToView(MediaAdView view) {
        // This stub only paints a plain colour, while myTarget loads the banner's image into the
        // view.
        view.setBackgroundColor(Color.rgb(0xc6, 0x28, 0x28));
    }
}
