package com.garsalix.sdk.mobileads.player;

/**
 * What a video player reports; a listener overrides what it needs.
 */
public abstract class AbstractPlayerListener {
    /**
     * These defaults are empty, so a listener overrides only the events it uses.
     */
    public void onVideoError(String msg) {
    }

    public void onVideoComplete() {
    }
}
