/*
 * The single loader type for notification materials. It needs a placement, supports multiple
 * floors and returns its constant name from getName.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

public enum NotificationMaterialLoaderType implements IMaterialLoaderType {
    /**
     * Uses Platform.sniper, so it shares that platform's loader thread with the other sniper
     * types.
     */
    sniper_notification(Platform.sniper);

    private final Platform platform;

    NotificationMaterialLoaderType(Platform platform) {
        this.platform = platform;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public boolean needPlacement() {
        return true;
    }

    @Override
    public boolean supportMultiFloor() {
        return true;
    }
}
