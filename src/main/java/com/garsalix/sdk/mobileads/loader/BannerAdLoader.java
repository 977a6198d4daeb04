/*
 * Callback contract for banner loads: a loaded banner arrives as a view plus server extras,
 * otherwise as an error, with clicks reported separately.
 */
package com.garsalix.sdk.mobileads.loader;

import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

public interface BannerAdLoader {
    interface BannerAdListener {
        void onBannerLoaded(AdView view, Map<String, String> extras);

        void onBannerLoadError(AdError error);

        void onBannerClicked();
    }
}
