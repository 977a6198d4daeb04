/*
 * Test application that boots the framework the way the app does, but first saves the
 * BackendServer's address as the custom server in the settings preferences. It also supplies the
 * framework's IBConfig with fixed test values. One BackendServer is made per test process and kept
 * in a static field that the tests read directly.
 */
package com.daltedex.business;

import com.android.utils.hades.sdk.IconAssistConfig;
import com.daltedex.business.base.BBaseDaemonApplication;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.tark.privacy.IRegionURL;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import backend.BackendServer;
import daily.horoscope.TestDevice;

/**
 * Test Application: starts the framework as daily.horoscope.base.BaseApplication does
 * (bbase.Ext.initBBaseApp(this, this)), after pointing the debug console's custom-server setting at
 * the stand-in backend.
 */
public class TestBBaseApp extends BBaseDaemonApplication implements IBConfig {
    static BackendServer server;

    static BackendServer server() {
        // Made on first use and kept for every later test in the process; an IOException from
        // creating it becomes an unchecked error because onCreate cannot throw it.
        if (server == null) {
            try {
                server = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        // after a test of the manifest's MainApp (or one whose Application was already forgotten), forget the
        // framework singletons it built, as a new process would
        if (!(bbase.app() instanceof TestBBaseApp)) {
            try {
                TestDevice.forgetSingletons();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
        // commit() rather than apply(), so the write has finished before initBBaseApp runs.
        getSharedPreferences("settings", MODE_PRIVATE).edit()
                .putString(DavinciHelper.CUSTOM_SERVER, server().address()).commit();
        // a no-op usage manager until the framework's own registers in initBBaseApp (FPush records usage at start)
        bbase.Ext.setUsageManager((UsageManager) Proxy.newProxyInstance(getClassLoader(),
                new Class[]{UsageManager.class}, (proxy, method, args) -> null));
        bbase.Ext.initBBaseApp(this, this);
    }

    /**
     * Debug mode is on; there is no polling, privacy link, icon assist or backup config, the
     * public key list is empty, and the application id is the package name.
     */
    @Override public boolean isDebugMode() { return true; }
    @Override public IBBasePolling getBBasePolling() { return null; }
    @Override public IRegionURL getPrivacyPolicyURL() { return null; }
    @Override public IRegionURL getUserAgreementURL() { return null; }
    @Override public boolean useTokenV2() { return true; }
    @Override public String targetAppBuildTime() { return "20190703105054"; }
    @Override public String getAppName() { return "test"; }
    @Override public IconAssistConfig getIconAssist() { return null; }
    @Override public boolean enableIconFeature() { return false; }
    @Override public ArrayList<String> getValidPublicKey() { return new ArrayList<>(); }
    @Override public boolean isVip() { return false; }
    @Override public HashMap<Integer, String> getBackupFunctionConfigs() { return null; }
    @Override public HashMap<Integer, String> getBackupMediationConfigs() { return null; }
    @Override public void allowPersonalizedUsageCollect(boolean allow) { }
    @Override public String getLoginToken() { return null; }
    @Override public String getApplicationId() { return getPackageName(); }
    @Override public String getFeedBackEmailAddress() { return "support@mail.example"; }
}
