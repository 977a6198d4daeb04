/*
 * Loads an AdMob interstitial and reports the result to the mediation base class. requestMediation
 * creates an InterstitialAd on the application context, sets a load listener and starts the load.
 * When the load succeeds, buildMaterial wraps the ad and replaces that listener with one that
 * forwards close, leave-app and open events to the material. Timeouts are switched off, so the
 * outcome depends only on the SDK callbacks or an exception from loadAd.
 */
package com.eldedor.android.mediation.impl.admob;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import daltedex.util.config.StringFogHelper;

public class AdmobInterstitialLoader extends LoadImpl {
    public AdmobInterstitialLoader(int plmtId, String placementTag) {
        super(plmtId, placementTag);
    }

    @Override
    public int getSSPId() {
        return 4;
    }

    @Override
    public void requestMediation(Context context, int biddingCPM) {
        AdmobHelper.prepare(mPlacement);
        // Using the application context keeps the ad from holding a reference to a short-lived
        // context such as an Activity.
        final Context applicationContext = context.getApplicationContext();
        mInterstitialAd = new InterstitialAd(applicationContext);
        mInterstitialAd.setAdUnitId(mPlacement);
        AdRequest.Builder builder = new AdRequest.Builder();
        // A test device is added only when a non-empty id is configured.
        if (!TextUtils.isEmpty(MediationInitializer.admobDeviceId)) {
            builder.addTestDevice(MediationInitializer.admobDeviceId);
        }
        AdmobHelper.setupRequest(builder);
        AdRequest adRequest = builder.build();
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The reference is cleared before failure is reported, so a late buildMaterial
                // would find nothing and return null.
                mInterstitialAd = null;
                recordErrorCode(StringFogHelper.decode("GCU1JiMxInIAIDA2LW8MLDggGCU9Og=="), errorCode);
                onLoadFailed(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdmobInterstitialMaterial adMob = buildMaterial();
                // buildMaterial returns null if the field was cleared or isLoaded is false. That
                // case is reported as a failure with a fixed message instead of a success.
                if (adMob!=null) {
                    onLoadSucceed(adMob);
                }else {
                    onLoadFailed(StringFogHelper.decode("Nw4MSQ0BBkQ3Cw=="));
                }
            }
        });
        // Only Exception is caught here, not other Throwables. The exception is printed and then
        // reported as a load failure.
        try {
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            onLoadFailed(ignored);
        }
    }

    /**
     * Returns a material only when the ad exists and isLoaded is true, otherwise null. The new
     * listener replaces the load listener, so after this point load callbacks no longer reach the
     * loader.
     */
    private AdmobInterstitialMaterial buildMaterial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            final AdmobInterstitialMaterial admobInterstitialMaterial = new AdmobInterstitialMaterial(mInterstitialAd);
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    admobInterstitialMaterial.onClose();
                }

                @Override
                public void onAdLeftApplication() {
                    // A click is counted when the ad sends the user out of the app; it is reported
                    // before the super call.
                    admobInterstitialMaterial.onClick();
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Opening the interstitial is what counts as the SSP-side impression.
                    admobInterstitialMaterial.onSSPShown();
                }
            });
            return admobInterstitialMaterial;
        }
        return null;
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.admob;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0L;
    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    private InterstitialAd mInterstitialAd;
}
