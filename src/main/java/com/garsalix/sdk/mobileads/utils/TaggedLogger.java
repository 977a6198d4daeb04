/*
 * Stores a tag once so callers can log debug lines through LoggerUtils without passing it each
 * time.
 */
package com.garsalix.sdk.mobileads.utils;

public class TaggedLogger {
    private final String mTag;

    public TaggedLogger(String tag) {
        mTag = tag;
    }

    public void d(String msg) {
        LoggerUtils.d(mTag, msg);
    }
}
