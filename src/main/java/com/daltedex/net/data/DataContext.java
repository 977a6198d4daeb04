package com.daltedex.net.data;

import android.content.Context;

/**
 * What the data layer needs from its host: a context, the device token and the debug flag.
 */
public abstract class DataContext {

    /**
     * Protected, so only this package and subclasses call these.
     */
    protected abstract Context getContext();

    protected abstract String getToken();

    protected abstract boolean isDebug();
}
