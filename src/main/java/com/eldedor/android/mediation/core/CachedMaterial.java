/*
 * Holds a loaded material together with the metadata the cache keeps for it, and forwards destroy,
 * refresh and price to the material.
 */
package com.eldedor.android.mediation.core;

import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IForceRefreshListener;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.utility.Clock;

/**
 * 缓存中的一个素材及其加载信息
 */
public class CachedMaterial {
    public final MaterialImpl material;
    public long loadTime;
    public String mediationId;
    public String placementKey;
    public String scene;
    public IMaterialLoaderType loaderType;
    public int priority;

    public CachedMaterial(MaterialImpl material) {
        this.material = material;
    }

    public boolean isExpired() {
        // The test is strictly greater-than, so a material exactly at its lifetime is not yet
        // expired. If loadTime is left at 0, the material counts as loaded at time zero.
        return Clock.now() - loadTime > material.getDefaultExpireTime();
    }

    public void destroy() {
        material.destroy();
    }

    public void forceRefresh(IForceRefreshListener listener) {
        material.forceRefresh(listener);
    }

    public long getPrice() {
        return material.getPrice();
    }

    /**
     * The request time is the same loadTime field and is not tracked separately.
     */
    public long getRequestTime() {
        return loadTime;
    }
}
