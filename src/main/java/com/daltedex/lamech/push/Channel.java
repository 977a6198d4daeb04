package com.daltedex.lamech.push;

/**
 * The push channel a token belongs to.
 */
public enum Channel {
    /**
     * name() goes into the stored token key, as in "lamech_token_FCM".
     */
    FCM
}
