// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): consent states.
package com.mopub.common.privacy;

public enum ConsentStatus {
    /**
     * There are only three states here; MoPub also has DNT and POTENTIAL_WHITELIST.
     */
    UNKNOWN, EXPLICIT_YES, EXPLICIT_NO
}
