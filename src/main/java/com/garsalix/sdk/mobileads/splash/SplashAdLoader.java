package com.garsalix.sdk.mobileads.splash;

import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

/**
 * The splash ad: it shows the ad cached by the previous launch and caches the next one.
 */
public interface SplashAdLoader {
    void setSplashAdListener(SplashAdListener listener);

    void loadAd();

    void destroy();

    interface SplashAdListener {
        /**
         * The view is ready to attach. The extras are the server's extras for this ad.
         */
        void onSplashLoaded(AdView view, Map<String, String> extras);

        void onSplashLoadError(AdError error);

        void onSplashExposed();

        void onSplashClicked();

        void onSplashClosed();
    }
}
