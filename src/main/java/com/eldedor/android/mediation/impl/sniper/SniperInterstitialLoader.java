/*
 * Requests a GarsaLix interstitial. It syncs GDPR consent, then configures an
 * InterstitialAdLoaderImpl with the placement and the personalization extra and starts the load.
 * On success, a price value is read from the result extras and reported, then the loader is handed
 * to a SniperInterstitialMaterial, which takes over its listener for clicks and closes. No timeout
 * applies, and the two-argument request delegates with personalized set to false.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.InterstitialAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.InterstitialAdLoaderImpl;

import java.util.Map;

import daltedex.util.config.StringFogHelper;

public class SniperInterstitialLoader extends LoadImpl {

    @Override
    public IMaterialLoaderType getLoaderType() {
        return getPopupLoaderType();
    }

    public SniperInterstitialLoader(int sspId, String placementId) {
        super(sspId, placementId);
    }

    @Override
    public void requestMediation(Context context, int count, boolean personalized) {
        // sync gdpr consent
        SniperConsentHelper.syncGdprConsent();
        final InterstitialAdLoaderImpl loader = new InterstitialAdLoaderImpl();
        loader.setAdUnit(mPlacement);
        String extra = new SniperExtraBuilder()
                .setPersonalized(personalized)
                .buildExtra();
        // extra is null if JSON building failed; the request is then sent without it.
        if (!TextUtils.isEmpty(extra)) {
            loader.setExtra(extra);
        }
        loader.setInterstitialListener(new InterstitialAdLoader.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(Map<String, String> extras) {
                // For example, a value of "1.25" parses to 1.25 and triggers onEcpmUpdated. A
                // missing, unparsable or non-positive value leaves 0 and triggers
                // onEcpmUpdateFailed. Either way, the material is still delivered.
                double ecpm = 0;
                String ecpmStr = extras.get(StringFogHelper.decode("PAIIBA=="));
                if (null != ecpmStr) {
                    try {
                        ecpm = Double.parseDouble(ecpmStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (ecpm > 0) {
                    onEcpmUpdated(ecpm);
                } else {
                    onEcpmUpdateFailed();
                }
                // The material's constructor replaces this listener, so later callbacks no longer
                // reach the loader.
                onLoadSucceed(new SniperInterstitialMaterial(loader));
            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {

            }

            @Override
            public void onInterstitialLoadError(AdError adError) {
                // A failed load also reports that no price is available. A null error produces an
                // empty message.
                onEcpmUpdateFailed();
                if (adError != null) {
                    onLoadFailed(adError.getErrorMessage());
                } else {
                    onLoadFailed("");
                }
            }
        });
        loader.loadAd();
    }

    @Override
    public void requestMediation(Context context, int count) {
        // Requests without a personalization choice are sent as non-personalized.
        requestMediation(context, count, false);
    }

    public PopupMaterialLoaderType getPopupLoaderType() {
        return PopupMaterialLoaderType.sniper;
    }

    @Override
    public long getMaxTimeOutTime() {
        // Returns 0 together with supportTimeOut returning false, so this loader declares no time
        // limit.
        return 0L;
    }

    @Override
    public int getSSPId() {
        // All three Sniper loaders return the same SSP id, 66.
        return 66;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }
}
