/*
 * Requests one banner ad for the configured ad unit through the SDK's BannerAdLoaderImpl and
 * reports the outcome to the LoadImpl base class. Each request syncs GDPR consent, builds a fresh
 * loader, attaches an optional extra string carrying the personalization flag, and starts the
 * load. On success the listener reads a price and a refresh period from the response map, reports
 * the price through onEcpmUpdated or onEcpmUpdateFailed, and passes a SniperBannerMaterial
 * wrapping the view and loader to onLoadSucceed. On error it reports an eCPM failure and then a
 * load failure.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.BannerAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.BannerAdLoaderImpl;
import com.garsalix.sdk.mobileads.widget.ad.AdView;

import java.util.Map;

import daltedex.util.config.StringFogHelper;

public class SniperBannerLoader extends LoadImpl {
    @Override
    public IMaterialLoaderType getLoaderType() {
        return resolveLoaderType();
    }

    /**
     * @param placement (adUnitId)
     */
    public SniperBannerLoader(int sspId, String placement) {
        super(sspId, placement);
    }

    @Override
    public void requestMediation(Context context, int count, boolean personalized) {
        SniperConsentHelper.syncGdprConsent();
        // A new loader is made for each request. The listener captures it and passes it to the
        // material, which then replaces its listener and later destroys it.
        final BannerAdLoaderImpl bannerLoader = new BannerAdLoaderImpl();
        bannerLoader.setAdUnit(mPlacement);
        // The personalization flag is the boolean argument; an empty extra string is
        // simply not sent.
        String extra = new SniperExtraBuilder().setPersonalized(personalized).buildExtra();
        if (!TextUtils.isEmpty(extra))
            bannerLoader.setExtra(extra);
        bannerLoader.setBannerListener(new BannerAdLoader.BannerAdListener() {
            @Override
            public void onBannerLoaded(AdView view, Map<String, String> ad) {
                // The price arrives as a string in the response map. If it is missing or not a
                // number, middlePrice stays at 0.
                String expect_cpm_channel = ad.get(StringFogHelper.decode("PAIIBA=="));
                double middlePrice = 0;
                if (expect_cpm_channel != null) {
                    try {
                        middlePrice = Double.parseDouble(expect_cpm_channel);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Only a strictly positive price counts as an update, so 0 or "-1.5" reports
                // failure. The load still succeeds either way.
                if (middlePrice > 0) onEcpmUpdated(middlePrice);
                else onEcpmUpdateFailed();

                // If this value is empty, missing or not an integer, defaultExpire stays at 0, and
                // SniperBannerMaterial then uses its 15-minute default. For example, "60" gives a
                // 60-second expiry.
                String refreshPeriodSeconds = ad.get(StringFogHelper.decode("PBURBAQ="));
                int defaultExpire = 0;
                if (!TextUtils.isEmpty(refreshPeriodSeconds)) {
                    try {
                        defaultExpire = Integer.valueOf(refreshPeriodSeconds);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                SniperBannerMaterial material = new SniperBannerMaterial(view, bannerLoader, defaultExpire);
                onLoadSucceed(material);
            }

            @Override
            public void onBannerLoadError(AdError error) {
                // A null error is reported with an empty message.
                onEcpmUpdateFailed();
                if (error != null)
                    onLoadFailed(error.getErrorMessage());
                else
                    onLoadFailed("");
            }

            @Override
            public void onBannerClicked() {
            }
        });
        bannerLoader.loadAd();
    }

    /**
     * Requests without an explicit flag are sent as non-personalized.
     */
    @Override
    public void requestMediation(Context context, int count) {
        requestMediation(context, count, false);
    }

    public StripMaterialLoaderType resolveLoaderType() {
        return StripMaterialLoaderType.sniper_banner;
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
