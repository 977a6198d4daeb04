/*
 * Requests a GarsaLix notification ad. It syncs GDPR consent, then configures a
 * NotificationAdLoaderImpl with the placement and the personalization extra and starts the load.
 * On success, the loader is wrapped in a SniperNotificationMaterial, which takes over its
 * listener. Unlike the other Sniper loaders, no price is read or reported, and failures carry the
 * SDK's error code.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.NotificationMaterialLoaderType;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.NotificationAdLoader;
import com.garsalix.sdk.mobileads.loader.impl.NotificationAdLoaderImpl;

public class SniperNotificationLoader extends LoadImpl {

    public SniperNotificationLoader(int sspId, String placementId) {
        super(sspId, placementId);
    }

    @Override
    public void requestMediation(Context context, int count, boolean personalized) {
        // sync gdpr consent
        SniperConsentHelper.syncGdprConsent();
        final NotificationAdLoaderImpl loader = new NotificationAdLoaderImpl();
        loader.setAdUnit(mPlacement);
        String extra = new SniperExtraBuilder()
                .setPersonalized(personalized)
                .buildExtra();
        // If the extra could not be built, it is left unset.
        if (!TextUtils.isEmpty(extra)) {
            loader.setExtra(extra);
        }
        loader.setNotificationListener(new NotificationAdLoader.NotificationListener() {
            @Override
            public void onLoadSuccess() {
                // The material's constructor replaces this listener, so click and exposure
                // callbacks from now on go to the material.
                SniperNotificationMaterial material = new SniperNotificationMaterial(loader);
                onLoadSucceed(material);
            }

            @Override
            public void onNotificationClicked() {

            }

            @Override
            public void onNotificationExposure() {

            }

            @Override
            public void onLoadError(AdError adError) {
                if (adError != null) {
                    // Both the error code and the message are reported; a null error produces an
                    // empty message.
                    onLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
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
    public IMaterialLoaderType getLoaderType() {
        return NotificationMaterialLoaderType.sniper_notification;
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
    public boolean supportTimeOut() {
        return false;
    }
}
