// Stand-in for the MoPub SDK (not served by Maven Central any more; an ad service): consent states.
package com.mopub.common.privacy;

public enum ConsentStatus {
    UNKNOWN, EXPLICIT_YES, EXPLICIT_NO
}
