// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): native requests: a static ad made
// from the ad unit id (none: EMPTY_AD_RESPONSE), handed out only when a registered renderer supports it.
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import standin.ads.Creatives;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest(RequestParameters parameters) {
        // The parameters go unused here, unlike MoPub, which sends the desired assets with the
        // request.
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                    return;
                }
                StaticNativeAd ad = new StaticNativeAd(adUnitId);
                for (MoPubAdRenderer renderer : renderers) {
                    if (renderer.supports(ad)) {
                        listener.onNativeLoad(new NativeAd(ad));
                        return;
                    }
                }
                listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
