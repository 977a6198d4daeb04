/*
 * Exposes a GarsaLix NativeAd's fields as embedded material. Icon and main-image URLs are null
 * when those parts are missing. Clicks on the registered view are reported both to the ad and to
 * this material, and impressions are forwarded to the ad through onExposure.
 */
package com.eldedor.android.mediation.impl.sniper;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.MaterialTracker;
import com.garsalix.sdk.mobileads.model.NativeAd;

import java.util.concurrent.TimeUnit;

public class SniperNativeMaterial extends EmbeddedMaterialImpl {

    private NativeAd nativeAd;

    SniperNativeMaterial(com.garsalix.sdk.mobileads.model.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public String getIconUrl() {
        // nativeAd.icon may be null; in that case null is returned instead of dereferencing it.
        return nativeAd.icon != null ? nativeAd.icon.url : null;
    }

    @Override
    public String getBannerUrl() {
        return nativeAd.main != null ? nativeAd.main.url : null;
    }

    @Override
    public String getActionTitle() {
        return nativeAd.cta;
    }

    @Override
    public String getTitle() {
        return nativeAd.title;
    }

    @Override
    public String getDescription() {
        return nativeAd.desc;
    }

    @Override
    public boolean registerView(Context context, final View view) {
        // setOnClickListener replaces any click listener the view already had.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is notified first, then the material's own onClick runs.
                nativeAd.onClick();
                SniperNativeMaterial.this.onClick();
            }
        });
        return true;
    }

    @Override
    public void unRegisterView() {
        // do nothing
    }

    @Override
    public void destroy() {
        MaterialTracker.release(this);
    }

    @Override
    public void onRecordImpression() {
        // Impressions recorded by the mediation layer are reported to the ad as an exposure.
        nativeAd.onExposure();
    }

    @Override
    public long getDefaultExpireTime() {
        // The default expiry is 15 minutes, which is 900000 ms.
        return TimeUnit.MINUTES.toMillis(15);
    }

    @Override
    public int getMaterialType() {
        return 34;
    }
}
