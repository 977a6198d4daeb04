/*
 * Singleton usage manager that passes event recording to UsageDataCollector and ad events to
 * RainbowUasgeHelper. It also runs two throttled activation reports through ActiveStatistic.
 * registerInstance must run first so bbase.Ext holds the instance; init then initializes
 * UsageRecorder once and calls send. The active and RDAU paths each keep an in-flight flag and a
 * last-success timestamp in SharePreUtils. They share one ActiveInfo that supplies server,
 * channel, token and uuid. Neither report is sent until TokenProvider reports a token.
 */
package com.daltedex.business.func.noah.usage;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.func.apptracer.PageType;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.tark.active_statistic.ActiveInfo;
import com.daltedex.tark.active_statistic.ActiveStatistic;
import com.daltedex.tark.active_statistic.IActiveListener;
import com.daltedex.tark.rainbow_usage.RainbowUasgeHelper;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

public final class UsageManagerImpl implements UsageManager {
    /**
     * Volatile is what makes the double-checked locking in registerInstance work: other threads
     * never see a partly built instance.
     */
    private static volatile UsageManagerImpl instance = null;
    private static final Object lock = new Object();
    private static boolean isInitCompleted = false;
    public static final String KEY_LAST_ACTIVE_TIME = "last_active_time_millis";
    public static final String KEY_LAST_RDAU_ACTIVE_TIME = "last_rdau_active_time_millis";
    /**
     * 5 * 60 * 1000 = 300000 ms, the minimum gap after a successful report before either
     * activation path reports again.
     */
    public static final long ACTIVE_THRESHOLD = 5 * 60 * 1000;

    public static void registerInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UsageManagerImpl();
                }
            }
        }

        // Runs on every call, not just the first, so repeated calls hand the same instance to
        // bbase.Ext again.
        bbase.Ext.setUsageManager(instance);
    }

    private UsageManagerImpl() {

    }

    @Override
    public void init() {
        // The flag is set only after initialize returns. If that call throws
        // IllegalArgumentException, the flag stays false and a later init() retries.
        if (isInitCompleted) {
            return;
        }

        try {
            UsageRecorder.initialize(new UsageAssist(bbase.app()));
            isInitCompleted = true;
            // Reached only by the call that initializes successfully, never by an early return or
            // a failed attempt.
            send();
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void record(String eventName) {
        // The one-argument form stores the string "1", so record("x") equals record("x", "1").
        UsageDataCollector.getInstance().record(eventName, "1");
    }

    @Override
    public void record(String eventName, boolean eventValue) {
        UsageDataCollector.getInstance().record(eventName, eventValue);
    }

    @Override
    public void record(String eventName, Map eventValue) {
        UsageDataCollector.getInstance().record(eventName, eventValue);
    }

    @Override
    public void record(String eventName, int eventValue) {
        UsageDataCollector.getInstance().record(eventName, eventValue);
    }

    @Override
    public void record(String eventName, long eventValue) {
        UsageDataCollector.getInstance().record(eventName, eventValue);
    }

    @Override
    public void record(String eventName, float eventValue) {
        UsageDataCollector.getInstance().record(eventName, eventValue);
    }

    @Override
    public void record(String eventName, double eventValue) {
        UsageDataCollector.getInstance().record(eventName, eventValue);
    }

    @Override
    public void record(String eventName, String eventValue) {
        UsageDataCollector.getInstance().record(eventName, eventValue);
    }

    @Override
    public void recordByType(String type, String eventName, boolean eventValue) {
        UsageDataCollector.getInstance().recordByType(type, eventName, eventValue);
    }

    @Override
    public void recordByType(String type, String eventName, Map eventValue) {
        UsageDataCollector.getInstance().recordByType(type, eventName, eventValue);
    }

    @Override
    public void recordByType(String type, String eventName, int eventValue) {
        UsageDataCollector.getInstance().recordByType(type, eventName, eventValue);
    }

    @Override
    public void recordByType(String type, String eventName, long eventValue) {
        UsageDataCollector.getInstance().recordByType(type, eventName, eventValue);
    }

    @Override
    public void recordByType(String type, String eventName, float eventValue) {
        UsageDataCollector.getInstance().recordByType(type, eventName, eventValue);
    }

    @Override
    public void recordByType(String type, String eventName, double eventValue) {
        UsageDataCollector.getInstance().recordByType(type, eventName, eventValue);
    }

    @Override
    public void recordByType(String type, String eventName, String eventValue) {
        UsageDataCollector.getInstance().recordByType(type, eventName, eventValue);
    }

    @Override
    public void recordNoFireBase(String eventName, boolean eventValue) {
        UsageDataCollector.getInstance().recordNoFireBase(eventName, eventValue);
    }

    @Override
    public void recordNoFireBase(String eventName, Map eventValue) {
        UsageDataCollector.getInstance().recordNoFireBase(eventName, eventValue);
    }

    @Override
    public void recordNoFireBase(String eventName, int eventValue) {
        UsageDataCollector.getInstance().recordNoFireBase(eventName, eventValue);
    }

    @Override
    public void recordNoFireBase(String eventName, long eventValue) {
        UsageDataCollector.getInstance().recordNoFireBase(eventName, eventValue);
    }

    @Override
    public void recordNoFireBase(String eventName, float eventValue) {
        UsageDataCollector.getInstance().recordNoFireBase(eventName, eventValue);
    }

    @Override
    public void recordNoFireBase(String eventName, double eventValue) {
        UsageDataCollector.getInstance().recordNoFireBase(eventName, eventValue);
    }

    @Override
    public void recordNoFireBase(String eventName, String eventValue) {
        UsageDataCollector.getInstance().recordNoFireBase(eventName, eventValue);
    }

    @Override
    public void recordForRainbow(String eventName, Map eventParams) {
        // The params map is passed as given, including null.
        UsageDataCollector.getInstance().recordForRainbow(eventName, eventParams);
    }

    @Override
    public void recordADFeaturePv(int adId) {
        // Each no-map ad overload passes a fresh empty HashMap, so the two-argument versions never
        // receive null from this class.
        recordADFeaturePv(adId, new HashMap());
    }

    @Override
    public void recordADFeaturePv(int adId, Map eventParams) {
        // While sRainbowUsageAssist is null the ad event is dropped with no error and no retry.
        // Every recordAD* method in this class follows the same rule.
        if (RainbowUasgeHelper.sRainbowUsageAssist != null) {
            RainbowUasgeHelper.getInstance().recordAdFeaturePV(adId, eventParams);
        }
    }

    @Override
    public void recordADShouldShow(int adId) {
        recordADShouldShow(adId, new HashMap());
    }

    @Override
    public void recordADShouldShow(int adId, Map eventParams) {
        if (RainbowUasgeHelper.sRainbowUsageAssist != null) {
            RainbowUasgeHelper.getInstance().recordAdShouldShow(adId, eventParams);
        }
    }

    @Override
    public void recordADShouldShowUnique(int adId) {
        recordADShouldShowUnique(adId, new HashMap());
    }

    @Override
    public void recordADShouldShowUnique(int adId, Map eventParams) {
        if (RainbowUasgeHelper.sRainbowUsageAssist != null) {
            RainbowUasgeHelper.getInstance().recordAdShouldShowUnique(adId, eventParams);
        }
    }

    @Override
    public void recordADShown(int adId) {
        recordADShown(adId, new HashMap());
    }

    @Override
    public void recordADShown(int adId, Map eventParams) {
        if (RainbowUasgeHelper.sRainbowUsageAssist != null) {
            RainbowUasgeHelper.getInstance().recordAdShown(adId, eventParams);
        }
    }

    @Override
    public void recordADShownUnique(int adId) {
        recordADShownUnique(adId, new HashMap());
    }

    @Override
    public void recordADShownUnique(int adId, Map eventParams) {
        if (RainbowUasgeHelper.sRainbowUsageAssist != null) {
            RainbowUasgeHelper.getInstance().recordAdShownUnique(adId, eventParams);
        }
    }

    @Override
    public void recordADLoadFail(int adId) {
        recordADLoadFail(adId, new HashMap());
    }

    @Override
    public void recordADLoadFail(int adId, Map eventParams) {
        if (RainbowUasgeHelper.sRainbowUsageAssist != null) {
            RainbowUasgeHelper.getInstance().recordAdLoadFail(adId, eventParams);
        }
    }

    @Override
    public void recordADClick(int adId) {
        recordADClick(adId, new HashMap());
    }

    @Override
    public void recordADClick(int adId, Map eventParams) {
        if (RainbowUasgeHelper.sRainbowUsageAssist != null) {
            RainbowUasgeHelper.getInstance().recordAdClick(adId, eventParams);
        }
    }

    @Override
    public void recordADClose(int adId) {
        recordADClose(adId, new HashMap());
    }

    @Override
    public void recordADClose(int adId, Map eventParams) {
        if (RainbowUasgeHelper.sRainbowUsageAssist != null) {
            RainbowUasgeHelper.getInstance().recordAdClose(adId, eventParams);
        }
    }

    @Override
    public void send() {
        // Delivery of recorded events is left to the collector; this method only triggers it.
        UsageDataCollector.getInstance().send();
    }

    /**
     * Plain static flags: set to true when a request starts and cleared by that request's listener
     * callbacks.
     */
    private static boolean isActiveRequesting = false;
    private static boolean isRdauActiveRequesting = false;

    /**
     * Shared by every active report. Each callback clears the flag, but only success writes the
     * timestamp, so after a server or token error the next openActiveRecord is not throttled.
     */
    private static IActiveListener activeListener = new IActiveListener() {
        @Override
        public void onActiveSuccess() {
            bbase.log("openActiveRecord -> record over");
            isActiveRequesting = false;
            SharePreUtils.getInstance().putLong(KEY_LAST_ACTIVE_TIME, System.currentTimeMillis());
        }

        @Override
        public void onServerError(String errorMsg) {
            isActiveRequesting = false;
        }

        @Override
        public void onTokenInvalidate() {
            isActiveRequesting = false;
            // The refused token is dropped and activation runs again only when no activation is
            // already in progress, which avoids a second concurrent activation.
            if (!Activator.getInstance(bbase.app()).isActivating()) {
                Activator.getInstance(bbase.app()).dropToken();
                TokenProvider.checkToken(bbase.app());
            }
        }
    };

    /**
     * One instance serves both the active and RDAU reports. Its server address comes from
     * DavinciHelper.getDomain, not from UsageDomain.
     */
    private static ActiveInfo activeInfo = new ActiveInfo() {
        @Override
        public String getServerAddress() {
            return DavinciHelper.getDomain();
        }

        @Override
        public String getScheme() {
            return DavinciHelper.getScheme();
        }

        @Override
        public String getChannelCode() {
            return bbase.getChannelCode();
        }

        @Override
        public String getRecommendChannelCode() {
            return bbase.getRecommendChannelCode();
        }

        @Override
        public Context getApplicationContext() {
            return bbase.app();
        }

        @Override
        public String getToken() {
            return bbase.getToken();
        }

        @Override
        public String getUuid() {
           // Uses Activator's activation uuid when one exists and otherwise falls back to
           // ActiveInfo's own getUuid.
           String uuid = Activator.getInstance(bbase.app()).getActivateUUid();
           if (uuid == null) {
               return super.getUuid();
           } else {
               return uuid;
           }
        }

        @Override
        public String getAndroidId() {
            // The Android ID, GAID, identifier and referrer overrides all return null, so none of
            // them is supplied to the report.
            return null;
        }

        @Override
        public String getGAID() {
            return null;
        }

        @Override
        public String getIdentifier() {
            return null;
        }

        @Override
        public String getReferrer() {
            return null;
        }
    };

    /**
     * Sends the active report once Activator announces a token, which covers the case where
     * checkToken could not confirm one right away.
     */
    private static Activator.OnTokenAvailable tokenListener = new Activator.OnTokenAvailable() {
        @Override
        public void onTokenAvailable(String token) {
            ActiveStatistic.report(activeInfo, activeListener);
        }
    };

    @Override
    public void openActiveRecord() {
        // A call made while a request is marked in flight only clears the flag and returns, so the
        // call after it goes through the usual checks again.
        if (isActiveRequesting) {
            isActiveRequesting = false;
            return;
        }
        long lastActiveTime = SharePreUtils.getInstance().getLong(KEY_LAST_ACTIVE_TIME, 0);
        // Math.abs also throttles a stored time that lies ahead of the clock. Example: a stored
        // time of 1,000,000 ms and a current time of 1,200,000 give 200,000 < 300,000, so nothing
        // happens. The default of 0 lets the first run pass once the clock is past 300,000 ms.
        if (Math.abs(System.currentTimeMillis() - lastActiveTime) < ACTIVE_THRESHOLD) {
            return;
        }
        // AppsFlyer activation runs on every call that passes the throttle, before any token
        // check.
        bbase.appsflyer().activate();
        isActiveRequesting = true;
        Activator activator = Activator.getInstance(bbase.app());
        // The listener is registered before checkToken so it is in place if the token only arrives
        // later.
        activator.registerActivateListener(tokenListener);
        if (TokenProvider.checkToken(bbase.app())) {
            // When checkToken returns true, the listener is removed first and the report is sent
            // directly, so tokenListener cannot report a second time.
            activator.unregisterActivateListener(tokenListener);
            ActiveStatistic.report(activeInfo, activeListener);
        }
    }

    @Override
    public void openRdauActiveRecord(final String activity) {
        // Same in-flight rule as openActiveRecord, but it uses its own flag, so the two paths
        // never block each other.
        if (isRdauActiveRequesting) {
            isRdauActiveRequesting = false;
            return;
        }

        // A separate timestamp key keeps the RDAU throttle apart from the active one; the same
        // five-minute ACTIVE_THRESHOLD applies.
        long lastRdauActiveTime = SharePreUtils.getInstance().getLong(KEY_LAST_RDAU_ACTIVE_TIME, 0);
        if (Math.abs(System.currentTimeMillis() - lastRdauActiveTime) < ACTIVE_THRESHOLD) {
            return;
        }
        isRdauActiveRequesting = true;
        TokenProvider.tokenVaildAction(new TokenProvider.TokenVaildActionCallBack() {
            @Override
            public void onSuccess() {
                final String eventId = PageType.getPageType(activity, PageType.activity);
                // The report goes out only when the page type for this activity equals
                // PageType.activity's name. Otherwise nothing is sent and the flag stays set until
                // the next call clears it.
                if (PageType.activity.name().equals(eventId)) {
                    // Uses its own inline listener so that success writes
                    // KEY_LAST_RDAU_ACTIVE_TIME, not KEY_LAST_ACTIVE_TIME.
                    ActiveStatistic.reportRdau(activeInfo, new IActiveListener() {
                        @Override
                        public void onActiveSuccess() {
                            isRdauActiveRequesting = false;
                            SharePreUtils.getInstance().putLong(KEY_LAST_RDAU_ACTIVE_TIME, System.currentTimeMillis());
                        }

                        @Override
                        public void onServerError(String errorMsg) {
                            isRdauActiveRequesting = false;
                        }

                        @Override
                        public void onTokenInvalidate() {
                            isRdauActiveRequesting = false;
                            // As in activeListener, the token is dropped and refetched only when
                            // Activator is not already activating.
                            if (!Activator.getInstance(bbase.app()).isActivating()) {
                                Activator.getInstance(bbase.app()).dropToken();
                                TokenProvider.checkToken(bbase.app());
                            }
                        }
                    });

                }
            }
        });

    }

    @Override
    public void recordForAppsflyer(String eventName, Map values) {
        UsageDataCollector.getInstance().appsFlyerRecord(eventName, values);
    }

    @Override
    public void recordForAppsflyer(String eventName) {
        // The one-argument form passes null for the values map straight to the collector.
        recordForAppsflyer(eventName, null);
    }

    @Override
    public void recordFroFirebase(String eventName) {
        // Sends the value "1", the same default that record(String) uses.
        recordForFirebase(eventName, "1");
    }

    @Override
    public void recordForFirebase(String eventName, String eventValue) {
        UsageDataCollector.getInstance().firebaseRecord(eventName, eventValue);
    }

    @Override
    public void recordForFirebase(String eventName, Map eventValue) {
        // A null map is replaced with a new empty HashMap, so the collector always receives a map
        // from this overload.
        if (eventValue != null) {
            UsageDataCollector.getInstance().firebaseRecord(eventName, eventValue);
        } else {
            UsageDataCollector.getInstance().firebaseRecord(eventName, new HashMap());
        }
    }

    @Override
    public void doTest() {

    }
}
