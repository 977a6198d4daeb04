// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): load errors.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * There are only two codes here; MoPub's enum has many more.
     */
    MISSING_AD_UNIT_ID, NO_FILL
}
