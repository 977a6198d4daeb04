/*
 * Shows a stored AppLovin ad through a new object built from the host context on each showAsPopup
 * call. Display, hide and click callbacks are forwarded to the PopupMaterialImpl hooks.
 */
package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.b.u;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

class AppLovinPopupMaterial extends PopupMaterialImpl {

    private com.applovin.b.a ad;
    AppLovinPopupMaterial(com.applovin.b.a ad) {
        this.ad = ad;
    }

    @Override
    public void showAsPopup() {

        // Uses MediationInitializer.hostContext because showAsPopup receives no context.
        Context context = MediationInitializer.hostContext;
        final com.applovin.adview.d inter = AppLovinInterstitialAd.a(u.c(context), context);
        inter.a(new com.applovin.b.c() {
            @Override
            public void adDisplayed(com.applovin.b.a applovinAd) {
                onSSPShown();
            }

            @Override
            public void adHidden(com.applovin.b.a applovinAd) {
                onClose();
            }
        });
        inter.a(new com.applovin.b.b() {
            @Override
            public void adClicked(com.applovin.b.a applovinAd) {
                onClick();
            }
        });
        // Any exception from the display call is logged and swallowed, and no callback reaches the
        // base class.
        try {
            inter.a(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getDefaultExpireTime() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day; the int product fits before it
        // widens to long.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getMaterialType() {
        return 28;
    }
}
