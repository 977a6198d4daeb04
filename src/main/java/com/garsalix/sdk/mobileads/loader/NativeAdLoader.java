/*
 * Callback contract for native ads: success delivers the asset holder plus server extras, and
 * failure delivers an AdError.
 */
package com.garsalix.sdk.mobileads.loader;

import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.model.NativeAd;

import java.util.Map;

public interface NativeAdLoader {
    interface NativeAdListener {
        void onNativeAdLoaded(NativeAd nativeAd, Map<String, String> extras);

        void onNativeAdError(AdError error);
    }
}
