/*
 * Requests a GarsaLix native ad. It syncs GDPR consent, then configures a NativeAdLoaderImpl with
 * the placement and the personalization extra. On load, a price value is parsed from the result
 * extras and reported, and the returned NativeAd is wrapped in a SniperNativeMaterial. On error,
 * the price update is marked failed and the message is passed on. No timeout is declared.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.NativeAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.NativeAdLoaderImpl;
import com.garsalix.sdk.mobileads.model.NativeAd;

import java.util.Map;

import daltedex.util.config.StringFogHelper;

public class SniperNativeLoader extends LoadImpl {

    public SniperNativeLoader(int sspId, String placementId) {
        super(sspId, placementId);
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return EmbeddedMaterialLoaderType.sniper;
    }

    @Override
    public void requestMediation(Context context, int count, boolean personalized) {
        // sync gdpr consent
        SniperConsentHelper.syncGdprConsent();
        final NativeAdLoaderImpl loader = new NativeAdLoaderImpl();
        loader.setAdUnit(mPlacement);
        String extra = new SniperExtraBuilder()
                .setPersonalized(personalized)
                .buildExtra();
        // extra is null if the JSON could not be built; the request then goes out without it.
        if (!TextUtils.isEmpty(extra)) {
            loader.setExtra(extra);
        }
        loader.setNativeAdListener(new NativeAdLoader.NativeAdListener() {
            @Override
            public void onNativeAdLoaded(com.garsalix.sdk.mobileads.model.NativeAd nativeAd, Map<String, String> extras) {
                // The same rule applies as for interstitials: "2.5" leads to onEcpmUpdated(2.5),
                // while a missing, unparsable or zero value leads to onEcpmUpdateFailed. Success
                // is reported either way.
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
                // Only the NativeAd model is kept by the material; the loader object is not
                // stored.
                onLoadSucceed(new SniperNativeMaterial(nativeAd));
            }

            @Override
            public void onNativeAdError(AdError adError) {
                // A null error is reported with an empty message.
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
        // The default is a non-personalized request.
        requestMediation(context, count, false);
    }

    @Override
    public long getMaxTimeOutTime() {
        // Returns 0 because supportTimeOut is false.
        return 0L;
    }

    @Override
    public int getSSPId() {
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
