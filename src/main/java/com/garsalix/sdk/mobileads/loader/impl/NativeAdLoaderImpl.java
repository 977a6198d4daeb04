/*
 * Requests a native ad and, when the first ad has content, copies its title, text, call to action
 * and images into a NativeAd whose callbacks feed the base loader's tracking. Nothing is cached or
 * rendered here: the host lays out the assets and calls onExposure and onClick itself.
 */
package com.garsalix.sdk.mobileads.loader.impl;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.NativeAdLoader;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.NativeAd;
import com.garsalix.sdk.mobileads.model.bean.AdContent;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;

/**
 * A native ad: its assets go to the host, which reports when it is seen and clicked.
 */
public class NativeAdLoaderImpl extends BaseAdLoader {
    private NativeAdLoader.NativeAdListener mListener;

    public NativeAdLoaderImpl() {
        super(GarsaLixSDK.getGlobalContext());
    }

    public void setNativeAdListener(NativeAdLoader.NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        requestAd(AdFormatter.FORMATTER_NATIVE);
    }

    @Override
    protected void onRequestAdResponse(AdResponse response) {
        super.onRequestAdResponse(response);
        // A missing first ad, or one without content, is reported as a server error, since there
        // are no assets to copy.
        if (response.ads.isEmpty() || response.ads.get(0).content == null) {
            onRequestAdError(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK);
            return;
        }
        mCurrentAd = response.ads.get(0);
        final AdContent content = mCurrentAd.content;
        NativeAd nativeAd = new NativeAd() {
            // A per-instance flag, so repeated onExposure calls hit the impression trackers only
            // once.
            private boolean exposed;

            @Override
            public void onClick() {
                // Each click hits the click trackers and opens the clickthrough URL; native ads
                // have no host click callback.
                processClicked(content.clickthrough);
            }

            @Override
            public void onExposure() {
                if (!exposed) {
                    exposed = true;
                    sendViewExposedTrack();
                }
            }
        };
        nativeAd.title = content.title;
        nativeAd.desc = content.desc;
        nativeAd.cta = content.cta;
        nativeAd.icon = content.icon;
        nativeAd.main = content.main;
        if (mListener != null)
            mListener.onNativeAdLoaded(nativeAd, extras(mCurrentAd));
    }

    @Override
    protected void onRequestAdError(AdError error) {
        if (mListener != null)
            mListener.onNativeAdError(error);
    }
}
