package com.garsalix.sdk.mobileads.mraid.util;

import java.io.File;

public class DiskUtils {
    private static final long MIN_CACHE_SIZE = 10 * 1024 * 1024;
    private static final long MAX_CACHE_SIZE = 100 * 1024 * 1024;

    /**
     * 2% of the free space where the cache lives, kept between 10 and 100 MB.
     */
    public static long getCacheSize(File dir) {
        File existing = dir;
        // A cache dir that is not created yet reports no usable space, so this walks up to the
        // nearest existing ancestor.
        while (existing != null && !existing.exists())
            existing = existing.getParentFile();
        // For example, 2000 MB free gives 40 MB and 200 MB free gives 4 MB, which is raised to 10
        // MB. If no ancestor exists, the result is the 10 MB floor.
        long size = existing != null ? existing.getUsableSpace() / 50 : 0;
        return Math.max(MIN_CACHE_SIZE, Math.min(MAX_CACHE_SIZE, size));
    }
}
