/*
 * Loads a rewarded item through the AppLovin library and reports the outcome to the LoadImpl base.
 * requestMediation builds a request object for mPlacement and attaches a listener. When an ad
 * arrives, that request object is wrapped in an AppLovinIncentiveMaterial and passed to
 * onLoadSucceed; otherwise the numeric error goes to onLoadFailed. Timeouts are off for this
 * loader, so onTimeOut does nothing and the maximum timeout is zero.
 */
package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;

import com.applovin.b.u;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IncentiveMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

public class AppLovinIncentiveLoader extends LoadImpl {

    public AppLovinIncentiveLoader(int materialId, String placement) {
        super(materialId, placement);
    }

    @Override
    public void requestMediation(Context context, int placementId) {
        final u sdk = u.c(context);
        sdk.c().c(true);
        // Runs before the request object is built, so this request uses the host's current
        // personalization setting.
        PersonalizedAdsSync.syncPersonalizedAds();
        final com.applovin.adview.c rewardedAd =  com.applovin.adview.c.a(mPlacement, sdk);
        rewardedAd.a(new com.applovin.b.d() {
            @Override
            public void adReceived(com.applovin.b.a applovinAd) {
                // The material wraps the request object, not the received ad, so a later show acts
                // on that object.
                AppLovinIncentiveMaterial material = new AppLovinIncentiveMaterial(rewardedAd);
                onLoadSucceed(material);
            }

            @Override
            public void failedToReceiveAd(int i) {
                onLoadFailed(i);
            }
        });
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return IncentiveMaterialLoaderType.applovin;
    }

    @Override
    public int getSSPId() {
        // Uses the same SSP id as AppLovinPopupLoader.
        return 20;
    }

    @Override
    public void onTimeOut() {}

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }
}
