// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): the base of a native ad; it tells
// its NativeAd of impressions and clicks.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    interface NativeEventListener {
        void onAdImpressed(View view);

        void onAdClicked(View view);
    }

    NativeEventListener eventListener;

    public abstract void prepare(View view);

    public abstract void destroy();
}
