/*
 * Single source of wall-clock milliseconds for the mediation code's time checks.
 */
package com.eldedor.android.mediation.utility;

public final class Clock {
    public static long now() {
        return System.currentTimeMillis();
    }
}
