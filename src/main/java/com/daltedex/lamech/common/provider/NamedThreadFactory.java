package com.daltedex.lamech.common.provider;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread it makes "name-n", so a thread can tell which pool it belongs to.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    public NamedThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Numbers start at 1 and stay unique within a factory even when threads are made
        // concurrently.
        Thread thread = new Thread(r, mName + "-" + mCount.incrementAndGet());
        // Daemon threads don't keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
