// Stand-in for the MoPub SDK (not served by Maven Central any more; an ad service): renders native ads of the kinds it supports.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    boolean supports(BaseNativeAd nativeAd);

    void renderAdView(View view, BaseNativeAd nativeAd);
}
