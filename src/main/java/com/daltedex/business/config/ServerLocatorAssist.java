package com.daltedex.business.config;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.tark.serverlocating.ServerLocator;

/**
 * What the server locator needs from the framework: the application.
 */
public class ServerLocatorAssist implements ServerLocator.Assist {
    @Override
    public Context getContext() {
        // Null until bbase.Ext.initBBaseApp has stored the application.
        return bbase.app();
    }
}
