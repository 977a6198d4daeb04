// Stand-in for the MoPub SDK (not served by Maven Central any more; an ad service): native load errors.
package com.mopub.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE, NATIVE_RENDERER_CONFIGURATION
}
