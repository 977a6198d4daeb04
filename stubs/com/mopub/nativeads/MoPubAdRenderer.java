// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): renders native ads of the kinds it
// supports.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);

    boolean supports(BaseNativeAd nativeAd);

    void renderAdView(View view, BaseNativeAd nativeAd);
}
