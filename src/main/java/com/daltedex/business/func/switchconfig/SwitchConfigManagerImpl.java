/*
 * Keeps a map of named boolean switches, filled from a cached copy in shared preferences and
 * refreshed by POSTing device details to a configuration endpoint. init loads the cache and, on
 * the first run only, schedules forced refreshes. updateConfigFromNet is gated by initialisation,
 * a token, an in-flight flag and a stored last-request time; each outcome either parses the
 * response, reloads the cache or counts a retry. resolveResponse saves values for the next
 * request, persists switches from network responses, rebuilds the map and notifies listeners.
 * Lookups read the map, and if it is still empty with no request pending they retry the cached
 * copy.
 */
package com.daltedex.business.func.switchconfig;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.net.okhttp.HttpClient;
import com.daltedex.business.net.okhttp.HttpClientCallback;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.business.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eldedor.android.a.a.a.SwitchDataDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfigManagerImpl implements SwitchConfigManager {

    private static final String TAG = "SwitchConfigManagerImpl";

    /**
     * Preference keys for the last request time that gates the interval, the cached switches JSON,
     * and the version, time stamp and trans_back values echoed back in each request.
     */
    private static final String BBASE_LAST_REQUEST_CONFIG_TIME = "switch_last_request_config_time";
    private static final String BBASE_SWITCHES_CONFIG = "bbase_switches_config";
    private static final String BBASE_SWITCH_LAST_REQUEST_VERSION = "switch_last_request_version";
    private static final String BBASE_SWITCH_LAST_REQUEST_TIME_STAMP = "switch_last_request_time_stamp";
    private static final String BBASE_SWITCH_LAST_REQUEST_TRANS_BACK = "switch_last_request_trans_back";
    private static final String KEY_VERSION = "version";
    private static final String KEY_TIME_STAMP = "time_stamp";
    private static final String KEY_TRANS_BACK = "trans_back";

    private static final String KEY_SWITCHES = "switches";

    // 默认三小时
    private static final long DEFAULT_CONFIG_REQUEST_INTERVAL = 3 * 60 * 60 * 1000l;
    // 默认失败1次后只读取本地的开关配置文件
    private static final int DEFAULT_MAX_RETRY_TIME = 1;

    //高频拉取开关配置
    private static final String FETCH_SWITCH_CONFIG_FREQUENTLY = "fetch_switch_config_frequently";
    /**
     * Usage record path and key under which each forced fetch in the first-run series logs its
     * entry from recordTimes.
     */
    private static final String RECORD_FETCH_COUNT = "frequently_fetch_count";
    private static final String RECORD_FETCH_PATH = "bbase_switches_config_fetch";

    /**
     * Guards only the creation of the singleton in registerInstance.
     */
    public static final Object lock = new Object();
    private static SwitchConfigManagerImpl sInstance;

    private boolean isInit;
    /**
     * Maps switch type to on or off and is rebuilt wholesale by updateSwitchesState. It stays
     * empty until a local or network configuration has been parsed.
     */
    private ArrayMap<String, Boolean> mSwitchesState = new ArrayMap<>();
    private SwitchConfigModel mSwitchConfig;
    private Handler mHandler;
    private final ArrayList<SwitchConfigUpdateListener> mSwitchConfigUpdateListeners = new ArrayList<>();
    /**
     * True from the moment a network request is sent until its callback runs. It blocks
     * overlapping requests and the lazy cache reload in isSwitchOpenCanNull.
     */
    private volatile boolean isRequesting = false;
    /**
     * Consecutive failures since the last success, or since the limit was last reached.
     */
    private int retryTime = 0;

    private long maxRetryTime = DEFAULT_MAX_RETRY_TIME;
    private long configRequestInterval = DEFAULT_CONFIG_REQUEST_INTERVAL;
    /**
     * Null until the first configuration is applied. isSwitchOpenCanNull uses this to tell "never
     * loaded" from "loaded but empty".
     */
    private UpdateSource mUpdateSource;

    /**
     * Delays between the first-run forced fetches: 1, 2, 2 and 5 minutes. Fetches therefore land
     * 1, 3, 5 and 10 minutes after init, which match the values in recordTimes at the same index.
     */
    private final long[] fetchIntervalTimes = new long[]{60 * 1000l, 2 * 60 * 1000l, 2 * 60 * 1000l, 5 * 60 * 1000l};
    private final int[] recordTimes = new int[]{1, 3, 5, 10};
    /**
     * Index into both arrays for the pending forced fetch; only the scheduled runnable advances
     * it.
     */
    private int fetchConfigTime;

    /**
     * Creates the singleton with double-checked locking and hands it to bbase on every call, so
     * repeated calls publish the same instance.
     */
    public static void registerInstance() {
        if (sInstance == null) {
            synchronized (SwitchConfigManagerImpl.lock) {
                if (sInstance == null) {
                    sInstance = new SwitchConfigManagerImpl();
                }
            }
        }
        bbase.Ext.setSwitchConfigManager(sInstance);
    }

    private SwitchConfigManagerImpl() {
        // Forbid new out side
    }

    /**
     * Applies the cached switches without persisting them again. A parse failure is printed and
     * leaves the current map unchanged.
     */
    private void updateConfigFromLocal() {
        String localConfig = getLocalConfig();
        if (localConfig != null) {
            try {
                resolveResponse(localConfig, false, UpdateSource.Local);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getLocalConfig() {
        return SharePreUtils.getInstance().getString(BBASE_SWITCHES_CONFIG, null);
    }

    @Override
    public void forceUpdateConfig() {
        // Writing 1 instead of clearing the key makes the interval check see a request from long
        // ago. The only remaining gates are then initialisation, the token and an in-flight
        // request.
        SharePreUtils.getInstance().putLong(BBASE_LAST_REQUEST_CONFIG_TIME, 1L);
        updateConfigFromNet();
    }

    @Override
    public void updateConfigFromNet() {
        if (!canUpdateConfigFromNet()) {
            return;
        }
        // Set before sending so that a second call during the request is rejected; every callback
        // path clears it.
        isRequesting = true;
        String domain = DavinciHelper.getDomain();
        String url = DavinciHelper.getScheme().concat(domain).concat("/integrated/interface/v2");
        Map<String, Object> parameter = createRequestParams();
        final String token = bbase.getToken();
        bbase.usage().record("/B/SWITCHES_CONFIG_REQUEST");

        HttpClient.getInstance().post(url, parameter, token, new HttpClientCallback() {
            @Override
            public void onResponse(final int statusCode, final String response) {
                bbase.log(TAG, "onResponse: " + statusCode + " " + response);
                isRequesting = false;
                // 304 means the server has nothing newer. The cached copy is reapplied and counted
                // as a success, which resets retries and restarts the interval.
                if (statusCode == 304) {
                    // use local cache.
                    bbase.log(TAG, "onResponse: 304. use local cache config");
                    onUpdateFromNetFailed();
                    SharePreUtils.getInstance().putLong(BBASE_LAST_REQUEST_CONFIG_TIME, System.currentTimeMillis());
                    retryTime = 0;
                    bbase.usage().record("/B/SWITCHES_CONFIG_REQUEST_SUCCESS", statusCode);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.optInt("error_code");
                    // A body that is not JSON, or whose error_code is non-zero, counts as a
                    // failure. optInt yields 0 when error_code is absent, so such a body is
                    // treated as a success.
                    if (errorCode == 0) {
                        bbase.usage().record("/B/SWITCHES_CONFIG_REQUEST_SUCCESS");
                        bbase.log(TAG, "update config from net");
                        resolveResponse(response, true, UpdateSource.Net);
                        SharePreUtils.getInstance().putLong(BBASE_LAST_REQUEST_CONFIG_TIME, System.currentTimeMillis());
                        retryTime = 0;
                    } else {
                        bbase.usage().record("/B/SWITCHES_CONFIG_REQUEST_FAIL", errorCode);
                        updateRetryCount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    updateRetryCount();
                }
            }

            @Override
            public void onError(Exception e) {
                isRequesting = false;
                bbase.log(TAG, "config request failed");
                updateRetryCount();
                bbase.usage().record("/B/SWITCHES_CONFIG_REQUEST_FAIL");
            }
        });
    }

    private Map<String, Object> createRequestParams() {
        String mncNetwork = Utility.getMncNetwork(bbase.app());
        String mcc = "";
        String mnc = "";
        // The operator code is split into its first three characters and the rest; for example,
        // "310260" gives mcc "310" and mnc "260". A null code, or one shorter than three
        // characters, sends both as empty.
        if (mncNetwork != null && mncNetwork.length() >= 3) {
            mcc = mncNetwork.substring(0, 3);
            mnc = mncNetwork.substring(3);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("os_name", "Android");
        map.put("os_ver", Build.VERSION.SDK_INT);
        map.put("locale", Utility.getLocale(bbase.app()));
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("country_code", Utility.getCountryCode(bbase.app()));
        map.put("installed_skins", new String[0]);
        map.put("is_vip", bbase.ibc().isVip());
        map.put("is_login", false);
        map.put("show_deals", false);
        map.put("installed_turntable_theme", new String[0]);
        // Values saved by resolveResponse from the previous response are sent back. time_stamp is
        // always sent, as 0 until one has been stored.
        String version = SharePreUtils.getInstance().getString(BBASE_SWITCH_LAST_REQUEST_VERSION, null);
        if (!TextUtils.isEmpty(version)) {
            map.put(KEY_VERSION, version);
        }
        long timeStamp = SharePreUtils.getInstance().getLong(BBASE_SWITCH_LAST_REQUEST_TIME_STAMP, 0);
        map.put(KEY_TIME_STAMP, timeStamp);
        String transBack = SharePreUtils.getInstance().getStringValue(BBASE_SWITCH_LAST_REQUEST_TRANS_BACK, null);
        if (!TextUtils.isEmpty(transBack)) {
            map.put(KEY_TRANS_BACK, transBack);
        }
        return map;
    }

    /**
     * With the default limit of 1, the first failure stamps the request time and reloads the
     * cache, so the next attempt waits a full interval. With a limit of 3, the first two failures
     * leave the time untouched, and the next call may request again at once. The third failure
     * stamps the time and resets the count.
     */
    private void updateRetryCount() {
        retryTime++;
        bbase.log(TAG, "retry time: " + retryTime);
        if (retryTime >= maxRetryTime) {
            SharePreUtils.getInstance().putLong(BBASE_LAST_REQUEST_CONFIG_TIME, System.currentTimeMillis());
            retryTime = 0;
            onUpdateFromNetFailed();
        }
    }

    /**
     * Reapplies the cached switches if any exist; otherwise the map keeps its current contents.
     */
    private void onUpdateFromNetFailed() {
        if (getLocalConfig() != null) {
            bbase.log(TAG, "update config from local");
            updateConfigFromLocal();
        }
    }

    private boolean canUpdateConfigFromNet() {
        return isInit && !TextUtils.isEmpty(bbase.getToken()) && !isRequesting && isRequestIntervalOver();
    }

    /**
     * The comparison is strictly greater than the interval. With the default of 10,800,000 ms
     * (three hours), a request is allowed only once more than that has passed since the stored
     * time. A stored 0 passes.
     */
    private boolean isRequestIntervalOver() {
        long lastTime = SharePreUtils.getInstance().getLong(BBASE_LAST_REQUEST_CONFIG_TIME, 0);
        return System.currentTimeMillis() - lastTime > configRequestInterval;
    }

    /**
     * firstCreate decides whether the switches are persisted: true for network responses, false
     * when reapplying the cache. The cached JSON holds only the switches, so reapplying it leaves
     * the saved version, time stamp and trans_back as they are.
     */
    private void resolveResponse(String response, boolean firstCreate, UpdateSource updateSource) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String version = jsonObject.optString(KEY_VERSION);
        if (!TextUtils.isEmpty(version)) {
            SharePreUtils.getInstance().putString(BBASE_SWITCH_LAST_REQUEST_VERSION, version);
        }
        long timeStamp = jsonObject.optLong(KEY_TIME_STAMP);
        if (timeStamp != 0) {
            SharePreUtils.getInstance().putLong(BBASE_SWITCH_LAST_REQUEST_TIME_STAMP, timeStamp);
        }
        String transBack = jsonObject.optString(KEY_TRANS_BACK);
        if (!TextUtils.isEmpty(transBack)) {
            SharePreUtils.getInstance().putString(BBASE_SWITCH_LAST_REQUEST_TRANS_BACK, transBack);
        }
        boolean enc = jsonObject.optBoolean("enc", false);
        // When enc is true, the switches are read from the decoded data field instead of the outer
        // object. The outer version, time stamp and trans_back have already been saved above.
        if (enc) {
            String data = jsonObject.optString("data");
            String decoderData = SwitchDataDecoder.decode(data);
            jsonObject = new JSONObject(decoderData);
        }
        JSONArray switchesArray = jsonObject.optJSONArray(KEY_SWITCHES);
        // Only the switches array is rewrapped, persisted and parsed. If the array is missing, put
        // with a null value drops the key, so the rewrapped object has no switches entry.
        JSONObject switchesOjb = new JSONObject().put(KEY_SWITCHES, switchesArray);
        if (firstCreate) {
            SharePreUtils.getInstance().putString(BBASE_SWITCHES_CONFIG, switchesOjb.toString());
        }
        mSwitchConfig = new Gson().fromJson(switchesOjb.toString(), SwitchConfigModel.class);
        updateSwitchesState(updateSource);
    }

    private boolean isSwitchesArrayEmpty(String response) {
        if (response == null || response.isEmpty()) {
            return true;
        }
        JsonObject rootJson = (JsonObject) new JsonParser().parse(response);
        JsonArray switchJsonArray = rootJson.getAsJsonArray(KEY_SWITCHES);
        return switchJsonArray.size() == 0;
    }

    /**
     * The source is recorded even when the parsed list is null; in that case the previous map is
     * kept. Listeners are notified either way, and a type listed twice keeps its last value.
     */
    private void updateSwitchesState(UpdateSource updateSource) {
        mUpdateSource = updateSource;
        List<SwitchConfigModel.SwitchesBean> switches = mSwitchConfig.getSwitches();
        if (switches != null) {
            mSwitchesState.clear();
            for (SwitchConfigModel.SwitchesBean switchesBean : switches) {
                mSwitchesState.put(switchesBean.getType(), switchesBean.isOn_sale());
            }
        }
        notifySwitchConfigUpdate();
        if (bbase.isDebug()) {
            if (mSwitchConfig != null) {
                List<SwitchConfigModel.SwitchesBean> switchesList = mSwitchConfig.getSwitches();
                for (SwitchConfigModel.SwitchesBean switchesBean : switchesList) {
                    bbase.log(TAG, "switches: " + switchesBean.getType() + " " + switchesBean.isOn_sale());
                }
            }
        }
    }

    /**
     * Listeners are copied under the lock and called outside it, so a listener may add or remove
     * listeners from onUpdate without affecting this pass.
     */
    private void notifySwitchConfigUpdate() {
        Object[] temp = null;
        synchronized (mSwitchConfigUpdateListeners) {
            if (mSwitchConfigUpdateListeners.size() > 0) {
                temp = mSwitchConfigUpdateListeners.toArray();
            }
        }
        if (temp != null) {
            for (Object aTemp : temp) {
                ((SwitchConfigUpdateListener) aTemp).onUpdate();
            }
        }
    }

    @Override
    public boolean isSwitchOpen(String type, boolean defaultValue) {
        Boolean state = isSwitchOpenCanNull(type);
        if (state == null) {
            bbase.log(TAG, "The switch " + type + " not config");
            return defaultValue;
        } else {
            return state;
        }
    }

    @Override
    public Boolean isSwitchOpenCanNull(String type) {
        if (mSwitchesState == null || mSwitchesState.isEmpty()) {
            bbase.log(TAG, "Switches state not init.");
            // The cache is reapplied synchronously before the lookup below, so a caller asking
            // before init still sees cached values if any exist.
            if (!isRequesting && mUpdateSource == null) {
                // try update from local again if:
                // 1. not request configuration from net.
                // 2. not update. mSwitchesState still empty.
                onUpdateFromNetFailed();
            }
        }
        // Null means the type is absent from the map.
        return mSwitchesState != null ? mSwitchesState.get(type) : null;
    }

    @Override
    public void init() {
        if (isInit) {
            return;
        }
        // Cached switches are applied first so that lookups work before any network response
        // arrives.
        updateConfigFromLocal();
        mHandler = new Handler(Looper.getMainLooper());
        // The flag is persisted as the series starts. The token-triggered refresh and the timed
        // forced fetches therefore happen only while the flag is unset; later inits depend on
        // callers of updateConfigFromNet.
        if (!SharePreUtils.getInstance().getBoolean(FETCH_SWITCH_CONFIG_FREQUENTLY, false)) {
            TokenProvider.tokenVaildAction(new TokenProvider.TokenVaildActionCallBack() {
                @Override
                public void onSuccess() {
                    bbase.log(TAG, "onSuccess: force update config when token valid");
                    forceUpdateConfig();
                }
            });
            bbase.log(TAG, "frequently to fetch the config");
            SharePreUtils.getInstance().putBoolean(FETCH_SWITCH_CONFIG_FREQUENTLY, true);

            bbase.log(TAG, "force update again after " + fetchIntervalTimes[fetchConfigTime] + " millis.");
            fetchConfigTime = 0;

            // Each run records its entry from recordTimes, forces a refresh, and reposts itself
            // with the next delay. It stops after the last delay has been used, giving four forced
            // fetches in total.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Map<String, String> recordMap = new HashMap<>();
                    recordMap.put(RECORD_FETCH_COUNT, String.valueOf(recordTimes[fetchConfigTime]));
                    bbase.usage().record(RECORD_FETCH_PATH, recordMap);
                    forceUpdateConfig();

                    if (fetchConfigTime < fetchIntervalTimes.length - 1) {
                        fetchConfigTime++;
                        bbase.log(TAG, "force update again after "
                                + fetchIntervalTimes[fetchConfigTime] + " millis.");
                        mHandler.postDelayed(this, fetchIntervalTimes[fetchConfigTime]);
                    }
                }
            }, fetchIntervalTimes[fetchConfigTime]);
        }
        // Set last; updateConfigFromNet refuses to run until this is true.
        isInit = true;

    }

    @Override
    public void setRequestInterval(long interval) {
        // Milliseconds compared in isRequestIntervalOver; applies from the next check.
        configRequestInterval = interval;
    }

    @Override
    public void setMaxRetryTime(int maxRetryTime) {
        // Checked only when a failure is counted. Lowering it to or below the current retryTime
        // triggers the fallback on the next failure.
        this.maxRetryTime = maxRetryTime;
    }

    @Override
    public void addSwitchConfigUpdateListener(SwitchConfigUpdateListener listener) {
        if (listener != null) {
            synchronized (mSwitchConfigUpdateListeners) {
                mSwitchConfigUpdateListeners.add(listener);
            }
        }
    }

    @Override
    public void removeSwitchConfigUpdateListener(SwitchConfigUpdateListener listener) {
        if (listener != null) {
            synchronized (mSwitchConfigUpdateListeners) {
                mSwitchConfigUpdateListeners.remove(listener);
            }
        }
    }

    @Override
    public UpdateSource getUpdateSource() {
        return mUpdateSource;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void doTest() {

    }

    /**
     * Where the currently applied switches came from: the cached copy or a network response.
     */
    public enum UpdateSource {
        Local, Net
    }


    /**
     * Called after every applied configuration, including a reapplied cache.
     */
    public interface SwitchConfigUpdateListener {
        void onUpdate();
    }


}
