/*
 * Requests one video ad the same way the banner loader does. It syncs GDPR consent, creates a
 * VideoAdLoaderImpl for the ad unit, passes an optional personalization extra, and starts the
 * load. On success it reads a price from the response map, reports it as an eCPM update or
 * failure, and passes a SniperVideoMaterial wrapping the view and loader to onLoadSucceed. Errors
 * report an eCPM failure and then a load failure. No refresh period is read, so every video
 * material uses its fixed expiry.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.VideoAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.VideoAdLoaderImpl;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

import daltedex.util.config.StringFogHelper;

public class SniperVideoLoader extends LoadImpl {
    @Override
    public IMaterialLoaderType getLoaderType() {
        return resolveLoaderType();
    }

    /**
     * @param placement (adUnitId)
     */
    public SniperVideoLoader(int sspId, String placement) {
        super(sspId, placement);
    }

    @Override
    public void requestMediation(Context context, int count, boolean personalized) {
        SniperConsentHelper.syncGdprConsent();
        // The listener captures this loader and passes it to the material, which replaces this
        // listener and later destroys the loader.
        final VideoAdLoaderImpl videoLoader = new VideoAdLoaderImpl();
        videoLoader.setAdUnit(mPlacement);
        // An empty extra is not set on the loader.
        String extra = new SniperExtraBuilder().setPersonalized(personalized).buildExtra();
        if (!TextUtils.isEmpty(extra))
            videoLoader.setExtra(extra);
        videoLoader.setVideoAdListener(new VideoAdLoader.VideoAdListener() {
            @Override
            public void onVideoAdLoaded(AdView view, Map<String, String> ad) {
                // If the price is missing or not a number, middlePrice stays at 0.
                String expect_cpm_channel = ad.get(StringFogHelper.decode("PAIIBA=="));
                double middlePrice = 0;
                if (expect_cpm_channel != null) {
                    try {
                        middlePrice = Double.parseDouble(expect_cpm_channel);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Only prices above 0 count: "0.8" reports 0.8, while "abc" reports failure. The
                // load still succeeds in both cases.
                if (middlePrice > 0) onEcpmUpdated(middlePrice);
                else onEcpmUpdateFailed();
                
                onLoadSucceed(new SniperVideoMaterial(view, videoLoader));
            }

            @Override
            public void onVideoAdError(AdError error) {
                // A null error is reported with an empty message.
                onEcpmUpdateFailed();
                if (error != null)
                    onLoadFailed(error.getErrorMessage());
                else
                    onLoadFailed("");
            }

            @Override
            public void onVideoClicked() {
            }
        });
        videoLoader.loadAd();
    }

    @Override
    public void requestMediation(Context context, int count) {
        // Requests without an explicit flag are sent as non-personalized.
        requestMediation(context, count, false);
    }

    public StripMaterialLoaderType resolveLoaderType() {
        return StripMaterialLoaderType.sniper_video;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public int getSSPId() {
        return 66;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

}
