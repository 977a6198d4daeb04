/*
 * Keeps GarsaLixSDK's GDPR consent flag in step with the mediation's personalization setting, and
 * records each change in PlatformPersonalization for the sniper platform.
 */
package com.eldedor.android.mediation.impl.sniper;

import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.Platform;
import com.eldedor.android.mediation.impl.PlatformPersonalization;
import com.garsalix.sdk.mobileads.GarsaLixSDK;

public class SniperConsentHelper {
    // 0: personalized material not allowed, 1: allowed
    public static void syncGdprConsent() {
        // The flag changes only when the two disagree: a setting of 0 with consent true turns
        // consent off, and 1 with consent false turns it on. Any other value, or states that
        // already agree, leave both untouched.
        if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 0 && GarsaLixSDK.getGDPRConsent()) {
            GarsaLixSDK.setGDPRConsent(false);
            PlatformPersonalization.setPersonalizedAllowed(Platform.sniper, false);
        } else if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 1 && !GarsaLixSDK.getGDPRConsent()) {
            GarsaLixSDK.setGDPRConsent(true);
            PlatformPersonalization.setPersonalizedAllowed(Platform.sniper, true);
        }
    }
}
