/*
 * Static facade holding the application, its IBConfig, the parsed account config and one reference
 * per manager. Ext.initBBaseApp must run first, because most accessors just return fields that it
 * or the Ext setters fill, and they return null before then. The hades manager is instead built
 * lazily under the class lock, while http, rate, material and gdprV2 come from those classes' own
 * getInstance. Debug output goes through log, which prints only in debug mode.
 */
package com.daltedex.business;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.anticheat.AntiCheatHelper;
import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.config.ServerLocatorAssist;
import com.daltedex.business.config.SettingId;
import com.daltedex.business.func.hades.HadesManager;
import com.daltedex.business.func.applink.AppLinkManager;
import com.daltedex.business.func.applink.AppLinkManagerImpl;
import com.daltedex.business.func.appwall.AppWallManager;
import com.daltedex.business.func.appsflyer.AppsflyerManager;
import com.daltedex.business.func.appsflyer.AppsflyerManagerImpl;
import com.daltedex.business.func.apptracer.AppTracer;
import com.daltedex.business.func.apptracer.AppTracerImpl;
import com.daltedex.business.func.autobots.AutobotsManager;
import com.daltedex.business.func.channel.ChannelManager;
import com.daltedex.business.func.dmp.DmpManager;
import com.daltedex.business.func.dmp.DmpManagerImpl;
import com.daltedex.business.func.ezalter.EzalterManager;
import com.daltedex.business.func.ezalter.EzalterManagerImpl;
import com.daltedex.business.func.gdpr.GdprV2Manager;
import com.daltedex.business.func.firebase.push.FPushManager;
import com.daltedex.business.func.firebase.push.FPushManagerImpl;
import com.daltedex.business.func.lamech.LamechManager;
import com.daltedex.business.func.lamech.LamechManagerImpl;
import com.daltedex.business.func.luckwind.LuckWindManager;
import com.daltedex.business.func.luckwind.LuckWindManagerImpl;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.daltedex.business.func.noah.usage.UsageManagerImpl;
import com.daltedex.business.func.switchconfig.SwitchConfigManager;
import com.daltedex.business.func.switchconfig.SwitchConfigManagerImpl;
import com.daltedex.business.func.material.MaterialManager;
import com.daltedex.business.func.rate.RateManger;
import com.daltedex.business.net.okhttp.HttpClient;
import com.daltedex.business.utils.JsonTools;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.presentation.service.PresentManager;
import com.daltedex.business.utils.Utils;
import com.daltedex.business.webview.WebViewManager;
import com.daltedex.tark.serverlocating.ServerLocator;
import com.google.firebase.FirebaseApp;

/**
 * The framework's facade: the application, its config and the managers, which each
 * *ManagerImpl.registerInstance() hands in through {@link Ext}.
 */
public final class bbase {
    private static final String TAG = "bbase";
    /**
     * Asset file name of the account config parsed at start.
     */
    private static final String ACCOUNT_CONFIG = "b_base_config.json";

    /**
     * Set only by initBBaseApp; null until then.
     */
    private static Application sApp;
    private static IBConfig sConfig;
    /**
     * Starts as config.isDebugMode() in initBBaseApp and can be overridden any time by
     * Ext.setDebug; log checks it on every call.
     */
    private static boolean sDebug;
    private static AccountConfig sAccount;

    private static AppTracer sTracer;
    private static UsageManager sUsageManager;
    private static SwitchConfigManager sSwitchConfigManager;
    /**
     * Unlike the other managers, filled lazily by hades() and cleared by initBBaseApp, so a
     * repeated start builds a new one for the new application.
     */
    private static HadesManager sHadesManager;
    private static AppsflyerManager sAppsflyerManager;
    private static AppLinkManager sAppLinkManager;
    private static DmpManager sDmpManager;
    private static EzalterManager sEzalterManager;
    private static FPushManager sFPushManager;
    private static LamechManager sLamechManager;
    private static LuckWindManager sLuckWindManager;
    private static WebViewManager sWebViewManager;
    /**
     * The only manager built at class load, so appwall() is non-null even before initBBaseApp.
     */
    private static final AppWallManager sAppWallManager = new AppWallManager();

    private bbase() {
    }

    public static Application app() {
        return sApp;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static IBConfig ibc() {
        return sConfig;
    }

    public static AccountConfig account() {
        return sAccount;
    }

    /**
     * The activation token, "" before activation.
     */
    public static String getToken() {
        // A null stored value is mapped to "", so callers never get null.
        String token = SharePreUtils.getInstance().getStringValue(SettingId.ACTIVATE_TOKEN);
        return token == null ? "" : token;
    }

    /**
     * No null fallback here, unlike getToken.
     */
    public static String getChannelCode() {
        return SharePreUtils.getInstance().getStringValue(SettingId.CHANNEL_CODE);
    }

    public static String getRecommendChannelCode() {
        return SharePreUtils.getInstance().getStringValue(SettingId.RECOMMEND_CHANNEL_CODE);
    }

    public static ChannelManager channel() {
        // ChannelManager serves as a functional interface; the method reference reads the channel
        // code on each call, so later changes are seen.
        return bbase::getChannelCode;
    }

    public static HttpClient http() {
        return HttpClient.getInstance();
    }

    public static UsageManager usage() {
        return sUsageManager;
    }

    public static SwitchConfigManager switches() {
        return sSwitchConfigManager;
    }

    public static GdprV2Manager gdprV2() {
        return GdprV2Manager.getInstance();
    }

    /**
     * The ad layer, started from the mediation config on first use.
     */
    public static synchronized HadesManager hades() {
        // The synchronized check makes concurrent first calls build one HadesManager; before
        // initBBaseApp it is built with a null application.
        if (sHadesManager == null)
            sHadesManager = new HadesManager(sApp);
        return sHadesManager;
    }

    public static AppTracer tracer() {
        return sTracer;
    }

    public static AppsflyerManager appsflyer() {
        return sAppsflyerManager;
    }

    public static AppLinkManager applink() {
        return sAppLinkManager;
    }

    public static AppWallManager appwall() {
        return sAppWallManager;
    }

    public static DmpManager dmp() {
        return sDmpManager;
    }

    public static EzalterManager ezalter() {
        return sEzalterManager;
    }

    public static RateManger rate() {
        return RateManger.getInstance();
    }

    public static MaterialManager material() {
        return MaterialManager.getInstance();
    }

    public static FPushManager fpush() {
        return sFPushManager;
    }

    public static LamechManager lamech() {
        return sLamechManager;
    }

    public static LuckWindManager luckwind() {
        return sLuckWindManager;
    }

    public static WebViewManager webview() {
        return sWebViewManager;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // Nothing is written unless sDebug is set, while loge and logw always write.
        if (sDebug) {
            // String.valueOf turns a null message into "null", so it still logs.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logw(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    /**
     * Answer of initBBaseWidgets: initFail when the framework was not started, else initSuccess.
     */
    public interface OnBBaseInitOKCallBack {
        void initSuccess();

        void initFail();
    }

    public static final class Ext {
        private Ext() {
        }

        /**
         * Starts the framework: keeps the application and its config, loads the account config,
         * locates the server, starts activation and registers and starts each manager.
         */
        public static void initBBaseApp(Application app, IBConfig config) {
            // ServerLocatorAssist, created below, answers with app(), so sApp has to be set before
            // ServerLocator.initialize.
            sApp = app;
            sConfig = config;
            // Drops a hades manager built for an earlier application; hades() rebuilds it on
            // demand.
            sHadesManager = null;
            sDebug = config.isDebugMode();
            // Binds the preferences helper to the application before the argument-less
            // getInstance() calls below.
            SharePreUtils.getInstance(app);
            String json = Utils.getFromAssets(ACCOUNT_CONFIG);
            // An empty or missing asset skips parsing; a null parse result falls through to the
            // default below.
            sAccount = TextUtils.isEmpty(json) ? null : JsonTools.fromJson(json, AccountConfig.class);
            if (sAccount == null) {
                loge(TAG, "no valid " + ACCOUNT_CONFIG);
                // Keeps account() non-null after start, though every section of this fallback is
                // null.
                sAccount = new AccountConfig();
            }
            // Stamped once: later starts find the key and keep the first install time, in
            // wall-clock milliseconds.
            if (!SharePreUtils.getInstance().contains(SharePreUtils.FIRST_INSTALL_TIME)) {
                SharePreUtils.getInstance().putLong(SharePreUtils.FIRST_INSTALL_TIME, System.currentTimeMillis());
            }
            ServerLocator.initialize(new ServerLocatorAssist());
            TokenProvider.checkToken(app);

            // Switch and usage managers are registered and started before the rest; each
            // registerInstance hands its instance in through an Ext setter, so switches() and
            // usage() are non-null only after these calls.
            SwitchConfigManagerImpl.registerInstance();
            UsageManagerImpl.registerInstance();
            switches().init();
            usage().init();

            // All five are registered before any is initialised, so each init can reach the others
            // through the facade.
            AppsflyerManagerImpl.registerInstance();
            AppLinkManagerImpl.registerInstance();
            DmpManagerImpl.registerInstance();
            EzalterManagerImpl.registerInstance();
            LuckWindManagerImpl.registerInstance();

            appsflyer().init();
            applink().init();
            dmp().init();
            ezalter().init();
            luckwind().init();

            sTracer = new AppTracerImpl(app);
            AntiCheatHelper.get().init();
            AutobotsManager.getInstance().init(app);

            sWebViewManager = new WebViewManager(app);
            // FirebaseApp is initialised before the push and lamech managers are registered and
            // started.
            FirebaseApp.initializeApp(app);
            FPushManagerImpl.registerInstance();
            LamechManagerImpl.registerInstance();
            fpush().init();
            lamech().init();
            PresentManager.getInstance().init(app);
        }

        /**
         * Starts the material (ad) widgets once the framework runs.
         */
        public static void initBBaseWidgets(OnBBaseInitOKCallBack callBack) {
            // sApp is set only by initBBaseApp, so this reports failure when the framework was not
            // started and success otherwise; callBack must not be null.
            if (sApp == null) {
                callBack.initFail();
                return;
            }
            callBack.initSuccess();
        }

        /**
         * Overrides the debug flag taken from the config at start.
         */
        public static void setDebug(boolean debug) {
            sDebug = debug;
        }

        /**
         * Setters used by each manager's registerInstance; a later call replaces the earlier
         * instance.
         */
        public static void setUsageManager(UsageManager manager) {
            sUsageManager = manager;
        }

        public static void setSwitchConfigManager(SwitchConfigManager manager) {
            sSwitchConfigManager = manager;
        }

        public static void setAppsflyerManager(AppsflyerManager manager) {
            sAppsflyerManager = manager;
        }

        public static void setAppLinkManager(AppLinkManager manager) {
            sAppLinkManager = manager;
        }

        public static void setDmpManager(DmpManager manager) {
            sDmpManager = manager;
        }

        public static void setEzalterManager(EzalterManager manager) {
            sEzalterManager = manager;
        }

        public static void setFPushManager(FPushManager manager) {
            sFPushManager = manager;
        }

        public static void setLamechManager(LamechManager manager) {
            sLamechManager = manager;
        }

        public static void setLuckWindManager(LuckWindManager manager) {
            sLuckWindManager = manager;
        }
    }
}
