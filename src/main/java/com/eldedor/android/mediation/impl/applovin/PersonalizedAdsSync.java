/*
 * Brings the AppLovin personalization flag in line with the host's setting and records each change
 * in PlatformPersonalization.
 */
package com.eldedor.android.mediation.impl.applovin;

import com.applovin.b.t;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.Platform;
import com.eldedor.android.mediation.impl.PlatformPersonalization;

public class PersonalizedAdsSync {

    public static void syncPersonalizedAds() {
        // Writes only on a mismatch: a setting of 0 with the flag set clears it, and 1 with the
        // flag clear sets it. Any other value, or a flag that already matches, changes nothing.
        if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 0 && t.a(MediationInitializer.hostContext)) {
            t.a(false, MediationInitializer.hostContext);
            PlatformPersonalization.setPersonalizedAllowed(Platform.applovin, false);
        } else if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 1 && !t.a(MediationInitializer.hostContext)) {
            t.a(true, MediationInitializer.hostContext);
            PlatformPersonalization.setPersonalizedAllowed(Platform.applovin, true);
        }
    }

}
