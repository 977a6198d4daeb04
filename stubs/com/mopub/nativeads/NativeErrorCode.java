// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): native load errors.
package com.mopub.nativeads;

public enum NativeErrorCode {
    /**
     * There are only two codes here; MoPub's enum has many more.
     */
    EMPTY_AD_RESPONSE, NATIVE_RENDERER_CONFIGURATION
}
