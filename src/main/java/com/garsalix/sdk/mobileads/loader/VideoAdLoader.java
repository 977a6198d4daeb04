/*
 * Callback contract for video ads: success hands over the view that plays the video, with server
 * extras, and errors and clicks come through their own calls.
 */
package com.garsalix.sdk.mobileads.loader;

import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

public interface VideoAdLoader {
    interface VideoAdListener {
        void onVideoAdLoaded(AdView view, Map<String, String> extras);

        void onVideoAdError(AdError error);

        void onVideoClicked();
    }
}
