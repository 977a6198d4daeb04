/*
 * Copies the host's personalization setting into MoPub's consent state before each ad request. It
 * first records whether GDPR applies as the mopub personalization flag. A setting of 0 then
 * revokes consent and records false, and 1 grants consent and records true. Any other value keeps
 * the GDPR-based flag. A null manager does nothing, and every exception is swallowed so ad loading
 * goes on.
 */
package com.eldedor.android.mediation.impl.mopub;

import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.Platform;
import com.eldedor.android.mediation.impl.PlatformPersonalization;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

public class MoPubConsent {
    public static void syncConsent() {
        try {
            final PersonalInfoManager manager = MoPub.getPersonalInformationManager();
            if (manager != null) {
                PlatformPersonalization.setPersonalizedAllowed(Platform.mopub, manager.gdprApplies());
                if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 0) {
                    // Consent is revoked only when the status is not already EXPLICIT_NO, and
                    // granted below only when it is not already EXPLICIT_YES.
                    if (manager.getPersonalInfoConsentStatus() != ConsentStatus.EXPLICIT_NO) {
                        manager.revokeConsent();
                    }
                    PlatformPersonalization.setPersonalizedAllowed(Platform.mopub, false);
                } else if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 1) {
                    if (manager.getPersonalInfoConsentStatus() != ConsentStatus.EXPLICIT_YES) {
                        manager.grantConsent();
                    }
                    PlatformPersonalization.setPersonalizedAllowed(Platform.mopub, true);
                }
            }

        } catch (Exception e) {

        }
    }
}
