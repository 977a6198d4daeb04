// Stand-in for the MoPub SDK (not served by Maven Central any more; an ad service): load errors.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID, NO_FILL
}
