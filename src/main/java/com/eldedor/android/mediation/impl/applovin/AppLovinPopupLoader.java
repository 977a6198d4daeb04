/*
 * Loads an AppLovin popup ad on a background thread and reports it to the LoadImpl base as an
 * AppLovinPopupMaterial. One HandlerThread is named after the loader type and shared by all
 * instances through a static field; it is started on first use and then reused. Each request posts
 * a task to that thread's looper, which sets the flag, syncs personalization and then asks for an
 * ad for mPlacement. Timeouts are off.
 */
package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.applovin.b.u;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;

public class AppLovinPopupLoader extends LoadImpl {

    /**
     * This field is static and is not quit anywhere in this class, so one thread serves every
     * instance once started.
     */
    private static HandlerThread handlerThread = null;

    public AppLovinPopupLoader(int materialId, String placement) {
        super(materialId, placement);
    }

    @Override
    public void requestMediation(final Context context, int placementId) {
        // The lazy creation has no locking, so requestMediation is expected to be called from one
        // thread.
        if (handlerThread == null) {
            handlerThread = new HandlerThread(getLoaderType().getName());
            handlerThread.start();
        }
        new Handler(handlerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                u.c(context).c().c(true);
                PersonalizedAdsSync.syncPersonalizedAds();
                u.c(context).Q().a(mPlacement, new com.applovin.b.d() {
                    @Override
                    public void adReceived(com.applovin.b.a ad) {
                        // Unlike the rewarded loader, this material wraps the received ad itself,
                        // which showAsPopup later hands to a new display object.
                        AppLovinPopupMaterial material = new AppLovinPopupMaterial(ad);
                        onLoadSucceed(material);
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        onLoadFailed(i);
                    }
                });
            }
        });
    }

    @Override
    public IMaterialLoaderType getLoaderType() {
        return PopupMaterialLoaderType.applovin;
    }

    @Override
    public int getSSPId() {
        return 20;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {

    }
}
