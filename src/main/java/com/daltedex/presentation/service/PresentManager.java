package com.daltedex.presentation.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.net.data.DataCache;
import com.daltedex.net.data.DataManager;
import com.daltedex.net.presentation.PresentationDataUpdater;
import com.daltedex.presentation.service.config.ConfigParser;
import com.daltedex.presentation.service.config.PresentConfigLoader;
import com.daltedex.presentation.service.config.PresentConfigUpdater;
import com.daltedex.presentation.service.store.PresentStore;
import com.daltedex.presentation.service.toast.PresentToast;
import com.daltedex.push.PigeonSender;
import com.daltedex.push.SilentMessageHandler;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The presentation service in the app's process: it loads the promo rules (toasts) from the rules
 * file, keeps them up to date from the notification center, and takes the push channels' messages
 * and tokens.
 */
public class PresentManager {
    private static final String TAG = "PresentManager";
    private static final String DATA_NAME = "Presentation";

    public static boolean DEBUG = false;

    private static PresentManager sInstance = new PresentManager();

    private Context context;
    private Settings settings;
    private PresentStore store;
    private StatusRecorder statusRecorder;
    private SparseIntArray statistics;
    private Map<String, PresentToast> cache;
    private volatile PresentConfig config;
    private PresentConfigLoader loader;
    private PresentConfigUpdater updater;
    private PushTokenStore pushTokenStore;
    private FeedbackManager feedbackManager;
    private final SilentMessageHandler pushMessageHandler = new SilentMessageHandler();

    public static PresentManager getInstance() {
        return sInstance;
    }

    /**
     * Starts the presentation: loads the kept rules, and once the device has its activation token
     * updates them and registers the GCM and Xinge push channels.
     */
    public synchronized void init(final Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        settings = new Settings(this.context);
        pushTokenStore = new PushTokenStore(this.context);
        feedbackManager = new FeedbackManager(this.context);
        loader = new PresentConfigLoader();
        updater = new PresentConfigUpdater();
        DataManager.getInstance().register(new PresentationDataUpdater());
        PigeonSender.init();
        loader.requestLoad();
        TokenProvider.tokenVaildAction(new TokenProvider.TokenVaildActionCallBack() {
            @Override
            public void onSuccess() {
                updater.requestUpdate();
                if (getGcmSenderId() != null) {
                    RegistrationIntentService.enqueueRegistration(PresentManager.this.context, new Intent());
                }
                XGPushManager.registerPush(PresentManager.this.context);
            }
        });
    }

    /**
     * Whether push has announced fids that the rules did not bring yet.
     */
    public static boolean isUpdateNeeded() {
        return !getInstance().getStore().getFids().isEmpty();
    }

    /**
     * A debug build keeps the fids' books after every update.
     */
    public static boolean isUpdateForced() {
        return DEBUG;
    }

    /**
     * The framework's server (davinci domain), with its scheme.
     */
    public static String getDomainName() {
        return DavinciHelper.getScheme() + DavinciHelper.getDomain();
    }

    public Context getContext() {
        return context;
    }

    public Settings getSettings() {
        return settings;
    }

    public synchronized PresentStore getStore() {
        if (store == null) {
            store = new PresentStore(context);
        }
        return store;
    }

    public synchronized void setStore(PresentStore store) {
        this.store = store;
    }

    public synchronized void setStatistics(SparseIntArray statistics) {
        this.statistics = statistics;
    }

    public synchronized StatusRecorder getStatusRecorder() {
        if (statusRecorder == null) {
            statusRecorder = new StatusRecorder(context);
        }
        return statusRecorder;
    }

    public synchronized void setStatusRecorder(StatusRecorder recorder) {
        statusRecorder = recorder;
    }

    public synchronized void setCache(Map<String, PresentToast> cache) {
        this.cache = cache;
    }

    public PresentConfig getConfig() {
        return config;
    }

    /**
     * Installs a new config; the toasts of the one it replaces are released.
     */
    public void setConfig(PresentConfig config) {
        PresentConfig old = this.config;
        this.config = config;
        if (old != null && old != config) {
            for (PresentToast toast : old.getStaticToasts()) {
                toast.dispose();
            }
        }
    }

    /**
     * Drops what was worked out from the config it replaced.
     */
    public void invalidateConfig() {
        setCache(null);
    }

    /**
     * The toast of the config with this id, static or dynamic; null when there is none.
     */
    public synchronized PresentToast findToast(String id) {
        PresentConfig current = config;
        if (current == null) {
            return null;
        }
        if (cache == null) {
            cache = new HashMap<>();
            for (PresentToast toast : current.getDynamicToasts()) {
                cache.put(toast.getId(), toast);
            }
            for (PresentToast toast : current.getStaticToasts()) {
                cache.put(toast.getId(), toast);
            }
        }
        return cache.get(id);
    }

    /**
     * The rules file, kept by the data updater.
     */
    public String getConfigPath() {
        return DataCache.getInstance().getDataFile(DATA_NAME).getPath();
    }

    public void deleteConfigFile() {
        new File(getConfigPath()).delete();
    }

    /**
     * Loads the rules file again (after the update that is running, on the same thread).
     */
    public void refreshConfig() {
        loader.requestLoad();
    }

    /**
     * Dispatches the toasts of the current config again.
     */
    public void refreshPresentations() {
        loader.requestReload();
    }

    /**
     * The ids of the rules in the rules file, comma separated.
     */
    public String getCurrentFids() {
        StringBuilder ids = new StringBuilder();
        try {
            PresentConfig current = new ConfigParser().parse(new File(getConfigPath()));
            for (PresentToast toast : current == null ? Collections.<PresentToast>emptyList() : current.getStaticToasts()) {
                ids.append(ids.length() == 0 ? "" : ",").append(toast.getId());
            }
        } catch (Exception e) {
            Log.w(TAG, "rules file: " + e);
        }
        return ids.toString();
    }

    /**
     * Keeps the interval of updates and checks again after it.
     */
    public void setUpdateInterval(int millis) {
        settings.putLong(Settings.UPDATE_INTERVAL, millis);
        updater.scheduleDelayedUpdate(millis);
    }

    /**
     * The url that checks use instead of the one the request builds; none unless set.
     */
    public String getUpdateUrl() {
        return settings.getString(Settings.UPDATE_URL);
    }

    /**
     * Updates the rules after delay milliseconds (push announced new ones).
     */
    public void startPrefetch(int delay) {
        updater.scheduleDelayedUpdate(delay);
    }

    public SilentMessageHandler getPushMessageHandler() {
        return pushMessageHandler;
    }

    public String getGcmSenderId() {
        String id = context.getString(R.string.gcm_defaultSenderId);
        return TextUtils.isEmpty(id) ? null : id;
    }

    public PushTokenStore getPushTokenStore() {
        return pushTokenStore;
    }

    /**
     * The services of the bound presentation client; none in this app.
     */
    public Set<String> getServiceIds() {
        return Collections.emptySet();
    }

    public FeedbackManager getFeedbackManager() {
        return feedbackManager;
    }

    /**
     * The bound presentation client; none in this app.
     */
    public IPresentService getRemoteService() {
        return null;
    }

    /**
     * Counts an event of this session and records it in the usage.
     */
    public synchronized void onEvent(int event) {
        if (statistics == null) {
            statistics = new SparseIntArray();
        }
        statistics.put(event, statistics.get(event) + 1);
        bbase.usage().record("PRESENTATION_EVENT", event);
    }

    /**
     * The presentation's settings: paths and interval of the updater, and the push channels' values.
     * Strings and flags are kept apart, so one key can hold both.
     */
    public static class Settings {
        static final String CONFIG_PATH = "config_path";
        static final String PROMO_PATH = "promo_path";
        static final String UPDATE_INTERVAL = "update_interval";
        static final String UPDATE_URL = "update_url";

        private final SharedPreferences values;
        private final SharedPreferences flags;

        Settings(Context context) {
            values = context.getSharedPreferences("present_settings", Context.MODE_PRIVATE);
            flags = context.getSharedPreferences("present_settings_flags", Context.MODE_PRIVATE);
        }

        /**
         * A file with the updater's config in place of tp_config; none unless set.
         */
        public String getConfigPath() throws RemoteException {
            return getString(CONFIG_PATH);
        }

        /**
         * A file with the rules to start from in place of the asset tp_promo.xml; none unless set.
         */
        public String getPromoPath() throws RemoteException {
            return getString(PROMO_PATH);
        }

        /**
         * Milliseconds; 0 when none is kept.
         */
        public long getUpdateInterval() throws RemoteException {
            return values.getLong(UPDATE_INTERVAL, 0);
        }

        void putLong(String key, long value) {
            values.edit().putLong(key, value).apply();
        }

        public String getString(String key) {
            return values.getString(key, null);
        }

        public void putString(String key, String value) {
            values.edit().putString(key, value).apply();
        }

        public boolean getBoolean(String key) {
            return flags.getBoolean(key, false);
        }

        public void putBoolean(String key, boolean value) {
            flags.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Records the statuses toasts reach (e.g. PARSE SUCCESS per key).
     */
    public static class StatusRecorder {
        private final SharedPreferences prefs;

        StatusRecorder(Context context) {
            prefs = context.getSharedPreferences("present_status", Context.MODE_PRIVATE);
        }

        /**
         * Records the status of key; true when it is new.
         */
        public boolean check(String stage, String status, String key) {
            String name = stage + "_" + status + "_" + key;
            if (prefs.getBoolean(name, false)) {
                return false;
            }
            prefs.edit().putBoolean(name, true).apply();
            return true;
        }
    }

    /**
     * The push channels' tokens by platform ("GCM").
     */
    public static class PushTokenStore {
        private final SharedPreferences prefs;

        PushTokenStore(Context context) {
            prefs = context.getSharedPreferences("present_push_tokens", Context.MODE_PRIVATE);
        }

        public String getToken(String platform) {
            return prefs.getString(platform, null);
        }

        public void saveToken(String platform, String token) {
            prefs.edit().putString(platform, token).apply();
        }
    }

    /**
     * The push messages received for the client's services, with their versions.
     */
    public static class FeedbackManager {
        private final SharedPreferences prefs;

        FeedbackManager(Context context) {
            prefs = context.getSharedPreferences("present_feedback", Context.MODE_PRIVATE);
        }

        public void recordMessage(String serviceId, String messageId, int version) {
            prefs.edit().putInt(serviceId + "_" + messageId, version).apply();
        }
    }
}
