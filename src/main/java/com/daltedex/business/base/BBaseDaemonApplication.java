package com.daltedex.business.base;

import android.app.Application;

/**
 * The framework's base Application; the app's Application extends it and starts the framework with
 * bbase.Ext.initBBaseApp.
 */
public class BBaseDaemonApplication extends Application {
}
