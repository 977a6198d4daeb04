// Stand-in for the MoPub SDK (not served by Maven Central any more; an ad service): the base of a native ad; it tells its NativeAd of impressions and clicks.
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
