package com.daltedex.presentation.action;

/**
 * The clock of the presentation (milliseconds since the epoch).
 */
public final class TimeSource {
    private TimeSource() {
    }

    /**
     * Wall clock time, so values jump when the device time is changed.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
