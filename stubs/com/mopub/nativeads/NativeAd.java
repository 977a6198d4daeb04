// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): a loaded native ad with its
// renderer.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener listener;

    NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
        baseNativeAd.eventListener = new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed(View view) {
                if (listener != null)
                    listener.onImpression(view);
            }

            @Override
            public void onAdClicked(View view) {
                if (listener != null)
                    listener.onClick(view);
            }
        };
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        baseNativeAd.destroy();
        listener = null;
    }
}
