/*
 * Pushes the mediation layer's personalization setting into the Vungle SDK's consent status and
 * records the result for the vungle platform. A value of 0 opts out and 1 opts in, each only when
 * Vungle's current status differs. Any other value changes nothing, and exceptions are swallowed.
 */
package com.eldedor.android.mediation.impl.vungle;

import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.Platform;
import com.eldedor.android.mediation.impl.PlatformPersonalization;
import com.vungle.warren.Vungle;

import daltedex.util.config.StringFogHelper;

public class VungleConsent {
    public static void updateConsent() {
      try {
        // The current status is checked first, so PlatformPersonalization is updated only when the
        // consent status actually changes.
        if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 0 && Vungle.getConsentStatus() != Vungle.Consent.OPTED_OUT) {
          Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, StringFogHelper.decode("aE9IR1E="));
          PlatformPersonalization.setPersonalizedAllowed(Platform.vungle, false);
        } else if (MediationInitializer.sMediation.allowPersonalizedMaterial() == 1 && Vungle.getConsentStatus() != Vungle.Consent.OPTED_IN) {
          Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, StringFogHelper.decode("aE9IR1E="));
          PlatformPersonalization.setPersonalizedAllowed(Platform.vungle, true);
        }
      } catch(Exception e) {
      }
    }
}
