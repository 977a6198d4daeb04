// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): the user's consent to personalized
// ads (GDPR taken to apply).
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public boolean gdprApplies() {
        // This is fixed here, while MoPub decides it from the user's region.
        return true;
    }

    public synchronized ConsentStatus getPersonalInfoConsentStatus() {
        return status;
    }

    public synchronized void grantConsent() {
        status = ConsentStatus.EXPLICIT_YES;
    }

    public synchronized void revokeConsent() {
        status = ConsentStatus.EXPLICIT_NO;
    }
}
