package com.daltedex.lamech.push.core;

import android.content.Context;

import com.daltedex.lamech.common.CommonSettings;

/**
 * The host app's context, as CommonSettings was given it.
 */
class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();

    static ContextProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Read on every call, so a context set after class load is still seen.
     */
    Context getContext() {
        return CommonSettings.getInstance().getContext();
    }
}
