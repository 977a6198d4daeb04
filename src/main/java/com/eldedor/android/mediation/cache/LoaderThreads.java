/*
 * Keeps one started HandlerThread per Platform, created on first request and reused after that.
 */
package com.eldedor.android.mediation.cache;

import android.os.HandlerThread;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个平台一条加载线程
 */
public class LoaderThreads {
    private static final Map<String, HandlerThread> sThreads = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls for one platform start only one thread. The key is
     * the platform name, so loader types sharing a platform share a thread, named like
     * "loader-sniper".
     */
    public static synchronized HandlerThread getThread(IMaterialLoaderType type) {
        String key = type.getPlatform().name();
        HandlerThread thread = sThreads.get(key);
        if (thread == null) {
            thread = new HandlerThread("loader-" + key);
            thread.start();
            sThreads.put(key, thread);
        }
        return thread;
    }
}
