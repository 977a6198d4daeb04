/*
 * Exposes the assets of a loaded MoPub native ad to the embedded-material layer. Everything works
 * only when the base ad is a StaticNativeAd. Otherwise the URL getters return null, the text
 * getters return empty strings and registerView returns false. destroy releases the tracker entry
 * and both SDK objects and then nulls them, so later getter calls fall back to those defaults.
 */
package com.eldedor.android.mediation.impl.mopub;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.MaterialTracker;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

class MoPubNativeMaterial extends EmbeddedMaterialImpl {
    private NativeAd nativeAd;
    /**
     * Stays null when the base ad is missing or is not a StaticNativeAd.
     */
    private StaticNativeAd staticAd;

    MoPubNativeMaterial(NativeAd ad) {
        nativeAd = ad;
        if (nativeAd != null) {
            BaseNativeAd base = nativeAd.getBaseNativeAd();
            if (base != null) {
                if (base instanceof StaticNativeAd) {
                    staticAd = (StaticNativeAd) base;
                }
            }
        }
    }

    @Override
    public String getIconUrl() {
        if (staticAd == null) {
            return null;
        }
        return staticAd.getIconImageUrl();
    }

    @Override
    public String getBannerUrl() {
        if (staticAd == null) {
            return null;
        }
        return staticAd.getMainImageUrl();
    }

    @Override
    public String getActionTitle() {
        if (staticAd == null) {
            return "";
        }
        return staticAd.getCallToAction();
    }

    @Override
    public String getTitle() {
        if (staticAd == null) {
            return "";
        }
        return staticAd.getTitle();
    }

    @Override
    public String getDescription() {
        if (staticAd == null) {
            return "";
        }
        return staticAd.getText();
    }

    @Override
    public boolean registerView(Context context, View view) {
        // Returns false without a static ad or a view; otherwise it passes the host's view to
        // StaticNativeAd.prepare and returns true.
        if (staticAd == null || view == null) return false;
        staticAd.prepare(view);
        return true;
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public void destroy() {
        // Both references are nulled after destroy, so a second call only repeats the tracker
        // release.
        MaterialTracker.release(this);
        if (staticAd != null) {
            staticAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        staticAd = null;
        nativeAd = null;
    }

    @Override
    public void setUpExtraLogo(View extraLogoLayout) {
        if (staticAd != null && extraLogoLayout != null) {
            // extraLogoLayout must be an ImageView; any other view type throws ClassCastException
            // at this cast.
            NativeRendererHelper.addPrivacyInformationIcon((ImageView)extraLogoLayout, staticAd.getPrivacyInformationIconImageUrl(), staticAd.getPrivacyInformationIconClickThroughUrl());
        }
    }

    @Override
    public int getMaterialType() {
        return 24;
    }
}
