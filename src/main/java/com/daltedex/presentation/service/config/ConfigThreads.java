package com.daltedex.presentation.service.config;

import android.os.HandlerThread;

/**
 * The one thread on which the presentation loads its config and runs its updates, in turn.
 */
public final class ConfigThreads {
    /**
     * Started once, when the class is first loaded; its looper runs posted work one item at a
     * time.
     */
    public static final HandlerThread thread = new HandlerThread("presentation-config");

    static {
        thread.start();
    }

    private ConfigThreads() {
    }
}
