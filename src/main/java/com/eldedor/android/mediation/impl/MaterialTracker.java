package com.eldedor.android.mediation.impl;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 跟踪尚未释放的素材及其视图，便于排查泄漏
 */
public class MaterialTracker {
    /**
     * Weak keys let an object no longer referenced elsewhere drop out without release. The
     * synchronized wrapper allows calls from several threads.
     */
    private static final Set<Object> sLive = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static void track(Object material) {
        // Set semantics: tracking an object twice keeps one entry, and a single release removes
        // it.
        sLive.add(material);
    }

    public static void release(Object material) {
        sLive.remove(material);
    }

    /**
     * An HTML material is destroyed: neither it nor its creative's view stays tracked.
     */
    public static void onHtmlMaterialDestroyed(Object material, Object html) {
        release(material);
        release(html);
    }
}
