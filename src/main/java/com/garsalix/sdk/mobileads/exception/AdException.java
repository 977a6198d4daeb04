/*
 * Checked exception that carries an AdError; its message is the error's toString, and getAdError
 * returns the error itself.
 */
package com.garsalix.sdk.mobileads.exception;

public class AdException extends Exception {
    private final AdError mAdError;

    public AdException(AdError adError) {
        super(adError.toString());
        mAdError = adError;
    }

    public AdError getAdError() {
        return mAdError;
    }
}
