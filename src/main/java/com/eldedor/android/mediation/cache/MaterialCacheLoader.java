/*
 * A cache loader for one platform on one placement, with its capacity taken from configuration.
 * Every material it wraps gets the loader's sequence as its priority.
 */
package com.eldedor.android.mediation.cache;

import com.eldedor.android.mediation.core.CachedMaterial;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.Placement;

/**
 * 按配置容量缓存一个平台在一个广告位上的素材
 */
public class MaterialCacheLoader extends AdCacheLoader {
    private final int capacity;

    /**
     * capacity is fixed at construction and returned unchanged by getCapacity.
     */
    public MaterialCacheLoader(Placement placement, LoadImpl loadImpl, String mediationId, int sequence, int capacity) {
        super(placement, loadImpl, mediationId, sequence);
        this.capacity = capacity;
    }

    @Override
    public int getCapacity() {
        return capacity;
    }

    /**
     * 展示频次按配置给出的 placementKey 统计，与缓存素材记录的一致
     */
    @Override
    protected String getPlacementKey() {
        return placementKey;
    }

    @Override
    CachedMaterial createItem(MaterialImpl item) {
        // Only priority is set here; the other CachedMaterial fields stay at their defaults in
        // this method.
        CachedMaterial cached = new CachedMaterial(item);
        cached.priority = sequence;
        return cached;
    }
}
