/*
 * Wraps a loaded AppLovin rewarded object, shows it on demand and turns its callbacks into
 * IncentiveMaterialImpl hooks. A verified reward becomes onRewarded with a parsed amount and name,
 * and a rejection or a decline becomes onDismiss. Display becomes onSSPShown, hiding becomes
 * onClose and a click becomes onClick. show returns false without attaching any listener when the
 * wrapped object's b() check fails.
 */
package com.eldedor.android.mediation.impl.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;

import daltedex.util.config.StringFogHelper;

import java.util.Map;

public class AppLovinIncentiveMaterial extends IncentiveMaterialImpl {

    private com.applovin.adview.c rewardedAd;

    AppLovinIncentiveMaterial(com.applovin.adview.c rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public boolean show(Context context) {
        // Listeners are attached and true is returned only when b() returns true; otherwise no
        // call is made and the caller gets false.
        if (rewardedAd.b()) {
            // Passes the application context rather than the caller's context.
            rewardedAd.a(context.getApplicationContext(), new com.applovin.b.e() {
                @Override
                public void userRewardVerified(com.applovin.b.a applovinAd, Map<String, String> map) {
                    String rewardAmount = map.get(StringFogHelper.decode("OAwXHA8a"));
                    // The amount stays 0 when the value is absent, empty or not a number. For
                    // example, "2.5" gives 2.5f, while "abc" logs the exception and gives 0f.
                    float amount = 0f;
                    if (!TextUtils.isEmpty(rewardAmount)) {
                        try {
                            amount = Float.parseFloat(rewardAmount);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // The name is passed on as read and is null if the map lacks the key.
                    String name = map.get(StringFogHelper.decode("OhQKGwQABFk="));
                    onRewarded(amount, name);
                }

                // Quota overruns and validation failures raise no callback, so the base class
                // hears neither a reward nor a dismissal for them.
                @Override
                public void userOverQuota(com.applovin.b.a applovinAd, Map<String, String> map) {

                }

                @Override
                public void userRewardRejected(com.applovin.b.a applovinAd, Map<String, String> map) {
                    onDismiss();
                }

                @Override
                public void validationRequestFailed(com.applovin.b.a applovinAd, int i) {

                }

                @Override
                public void userDeclinedToViewAd(com.applovin.b.a applovinAd) {
                    onDismiss();
                }
            }, null, new com.applovin.b.c() {
                @Override
                public void adDisplayed(com.applovin.b.a applovinAd) {
                    onSSPShown();
                }

                @Override
                public void adHidden(com.applovin.b.a applovinAd) {
                    onClose();
                }
            }, new com.applovin.b.b() {
                @Override
                public void adClicked(com.applovin.b.a applovinAd) {
                    onClick();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Releases nothing; the wrapped object is left untouched.
     */
    @Override
    public void destroy() {

    }

    @Override
    public int getMaterialType() {
        // Type 29 keeps this apart from AppLovinPopupMaterial's 28.
        return 29;
    }
}
