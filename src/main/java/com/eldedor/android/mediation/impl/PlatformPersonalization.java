/*
 * Records per platform whether personalized ads are allowed. Both methods lock the class.
 */
package com.eldedor.android.mediation.impl;

import java.util.EnumMap;
import java.util.Map;

/**
 * 记录各平台当前是否允许个性化广告（由各平台的同意状态同步而来）
 */
public class PlatformPersonalization {
    private static final Map<Platform, Boolean> sAllowed = new EnumMap<>(Platform.class);

    public static synchronized void setPersonalizedAllowed(Platform platform, boolean allowed) {
        sAllowed.put(platform, allowed);
    }

    /**
     * @return 平台的个性化状态，未同步过时为 null
     */
    public static synchronized Boolean isPersonalizedAllowed(Platform platform) {
        // Returns Boolean rather than boolean, so a platform that was never set is distinguishable
        // from one set to false.
        return sAllowed.get(platform);
    }
}
