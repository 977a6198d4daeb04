/*
 * Keeps one registered instance that forwards activation and loyal-user calls to
 * AppsflyerDataCollect, guards init with a static flag so calls after the first return at once,
 * and holds afUrl in a static field that starts as "none".
 */
package com.daltedex.business.func.appsflyer;

import com.daltedex.business.bbase;

public final class AppsflyerManagerImpl implements AppsflyerManager {
    private static volatile AppsflyerManagerImpl instance;
    private static final Object lock = new Object();
    // 用于标识是否初始化完毕
    private static boolean isInitComplete = false;
    private static String afUrl = "none";

    private AppsflyerManagerImpl() {
    }

    public static void registerInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppsflyerManagerImpl();
                    // Reset only when the instance is first created; later registerInstance calls
                    // leave the flag as it is.
                    isInitComplete = false;
                }
            }
        }
        bbase.Ext.setAppsflyerManager(instance);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void doTest() {

    }

    @Override
    public String getAfUrl() {
        return afUrl;
    }

    @Override
    public void setAfUrl(String afUrl) {
        // The field is static, so the value is shared across the process and is stored as given,
        // null included.
        AppsflyerManagerImpl.afUrl = afUrl;
    }

    @Override
    public void init() {
        if (isInitComplete) {
            return;
        }
        // The flag is set before AppsflyerDataCollect.init runs, so if that call throws, later
        // init calls still return early.
        isInitComplete = true;
        AppsflyerDataCollect.init();
    }

    @Override
    public void activate() {
        AppsflyerDataCollect.activate();
    }

    @Override
    public void loyalUserRecord() {
        AppsflyerDataCollect.loyalUserRecord();
    }

    @Override
    public void loyalUserRecordReal() {
        AppsflyerDataCollect.loyalUserRecordReal();
    }

    @Override
    public void loyalUserRecordRealIn30Days() {
        AppsflyerDataCollect.loyalUserRecordRealIn30Days();
    }
}
