/*
 * Callback contract for full-screen ads: a load success carries only server extras, and clicks,
 * closes and load errors each have their own call.
 */
package com.garsalix.sdk.mobileads.loader;

import com.garsalix.sdk.mobileads.exception.AdError;

import java.util.Map;

public interface InterstitialAdLoader {
    interface InterstitialAdListener {
        void onInterstitialLoaded(Map<String, String> extras);

        void onInterstitialClicked();

        void onInterstitialClosed();

        void onInterstitialLoadError(AdError error);
    }
}
