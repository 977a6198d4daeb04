/*
 * Applies the user's personalized-ad choice to AdMob requests. setupRequest reads it from
 * MediationInitializer.sMediation, and only when that returns 0 does it attach a network-extras
 * bundle flagging the request non-personalized. A null mediation or any other value leaves the
 * builder untouched.
 */
package com.eldedor.android.mediation.impl.admob;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.utility.Logger;

/**
 * AdMob 请求的公共设置：个性化同意状态
 */
class AdmobHelper {
    private static final String EXTRA_NON_PERSONALIZED = "npa";

    /**
     * 记录本次请求的广告单元，供调试日志使用
     */
    static void prepare(String adUnitId) {
        Logger.debug("AdmobHelper", "prepare " + adUnitId);
    }

    static void setupRequest(AdRequest.Builder builder) {
        if (MediationInitializer.sMediation != null && MediationInitializer.sMediation.allowPersonalizedMaterial() == 0) {
            Bundle extras = new Bundle();
            extras.putString(EXTRA_NON_PERSONALIZED, "1");
            builder.addNetworkExtras(extras);
        }
    }
}
