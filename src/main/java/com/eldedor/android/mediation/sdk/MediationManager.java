/*
 * Builds one group of cache loaders per placement from a JSON mediation config, starts loads on
 * them, and hands their cached materials out in waterfall order. init releases and replaces every
 * group. loadMaterial queues the callback in the placement's group and starts each loader of the
 * requested kind. The group answers the callback on the main thread as soon as a material of that
 * kind is ready, or once every such loader has reported ready or failed. fetchMaterials sorts a
 * copy of the group's loaders by AdCacheLoader's own ordering, polls them until maxCount is
 * reached, and wires each material to record its impression in the shared ImpressionController.
 */
package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.cache.AdCacheLoader;
import com.eldedor.android.mediation.cache.MaterialCacheLoader;
import com.eldedor.android.mediation.core.CachedMaterial;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.MaterialTracker;
import com.eldedor.android.mediation.impl.MediationInitializer;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.eldedor.android.mediation.impl.admob.AdmobBannerLoader;
import com.eldedor.android.mediation.impl.admob.AdmobInterstitialLoader;
import com.eldedor.android.mediation.impl.facebook.FacebookEmbeddedLoader;
import com.eldedor.android.mediation.impl.amazon.AmazonBannerLoader;
import com.eldedor.android.mediation.impl.amazon.AmazonInterstitialLoader;
import com.eldedor.android.mediation.impl.applovin.AppLovinIncentiveLoader;
import com.eldedor.android.mediation.impl.applovin.AppLovinPopupLoader;
import com.eldedor.android.mediation.impl.facebook.FacebookPopupLoader;
import com.eldedor.android.mediation.impl.mopub.MoPubBannerLoader;
import com.eldedor.android.mediation.impl.mopub.MoPubInterstitialLoader;
import com.eldedor.android.mediation.impl.mopub.MoPubNativeLoader;
import com.eldedor.android.mediation.impl.mytarget.MyTargetInterstitialLoader;
import com.eldedor.android.mediation.impl.mytarget.MyTargetNativeLoader;
import com.eldedor.android.mediation.impl.sniper.SniperBannerLoader;
import com.eldedor.android.mediation.impl.sniper.SniperInterstitialLoader;
import com.eldedor.android.mediation.impl.sniper.SniperNativeLoader;
import com.eldedor.android.mediation.impl.sniper.SniperNotificationLoader;
import com.eldedor.android.mediation.impl.sniper.SniperVideoLoader;
import com.eldedor.android.mediation.impl.vungle.VungleIncentiveLoader;
import com.eldedor.android.mediation.utility.Clock;
import com.eldedor.android.mediation.utility.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聚合管理：按聚合配置为每个广告位建立各平台的缓存加载器，按 eCPM 与配置顺序（瀑布流）取出素材，
 * 并持有刷新、展示频次与数据上报的控制器
 */
public class MediationManager implements IMediation {
    public static boolean sDebugMode;
    /**
     * init sets both to the same object: the application context, or the passed context when that
     * is null.
     */
    public static Context sPluginContext;
    public static Context sHostContext;
    /**
     * These are final and created with the class, so init never replaces them and their counts and
     * recorders carry over a re-init.
     */
    public static final RefreshController sRefreshController = new RefreshController();
    public static final ImpressionController sImpressionController = new ImpressionController();
    public static final DataCollect sDataCollect = new DataCollect();

    private static final MediationManager INSTANCE = new MediationManager();

    /**
     * Keyed by placement id and guarded by this object's monitor; a config entry that repeats an
     * id overwrites the earlier group.
     */
    private final Map<Integer, PlacementLoaders> placements = new HashMap<>();
    /**
     * Every load callback is posted here, so it runs on the main thread even when the answer is
     * known at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The config's "version" value, 0 when absent.
     */
    private long configVersion;
    /**
     * Written by an impression runnable and read through isPopupShown, possibly on different
     * threads, hence volatile; nothing in this class resets it.
     */
    private volatile boolean popupShown;

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param config 聚合配置：{"version": long, "placements": [{"id", "internal", "pend_start_popup",
     *               "loaders": [{"name", "type", "mediation_id", "capacity", "hour_limit", "day_limit",
     *               "session_limit", "ecpm", "strip_width", "strip_height", "refresh": [{"start", "end",
     *               "first_delay", "interval", "limit"}]}]}]}
     */
    public synchronized void init(Context context, JSONObject config) throws JSONException {
        // Falls back to the passed context when getApplicationContext() returns null.
        sHostContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sPluginContext = sHostContext;
        // Receives the host context and this manager before any loader is created.
        MediationInitializer.init(sHostContext, this);

        // Old groups drop their callbacks and release their loaders before the map is cleared; if
        // parsing then throws, the manager keeps only the placements parsed up to that point.
        for (PlacementLoaders group : placements.values())
            group.release();
        placements.clear();

        configVersion = config.optLong("version");
        // A missing "placements" array throws here and leaves the map empty, since the old groups
        // are already gone.
        JSONArray list = config.getJSONArray("placements");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            // A missing "internal" or "pend_start_popup" reads as false.
            Placement placement = new Placement(item.getInt("id"), item.optBoolean("internal"));
            PlacementLoaders group = new PlacementLoaders(placement, item.optBoolean("pend_start_popup"));
            JSONArray loaders = item.getJSONArray("loaders");
            for (int j = 0; j < loaders.length(); j++) {
                // The sequence is the entry's position in the config array and counts skipped
                // entries, so with [unknown, known] the known loader gets sequence 1.
                AdCacheLoader loader = createLoader(placement, loaders.getJSONObject(j), j);
                if (loader != null)
                    group.add(loader);
            }
            placements.put(placement.id, group);
        }
    }

    /**
     * Maps the entry's type and name to a network LoadImpl and wraps it in a MaterialCacheLoader;
     * an absent or unmatched pair is logged and returns null, so init skips it.
     */
    private static AdCacheLoader createLoader(Placement placement, JSONObject item, int sequence) {
        String type = item.optString("type");
        String name = item.optString("name");
        String mediationId = item.optString("mediation_id");
        // Defaults to 320x50; only three of the strip loaders receive it, and the two sniper strip
        // loaders do not.
        StripSize size = new StripSize(item.optInt("strip_width", 320), item.optInt("strip_height", 50));
        LoadImpl impl = null;

        // Names are looked up per type, so "admob" builds an interstitial loader under "popup" and
        // a banner loader under "strip".
        if ("popup".equals(type)) {
            if ("admob".equals(name))
                impl = new AdmobInterstitialLoader(placement.id, mediationId);
            else if ("amazon".equals(name))
                impl = new AmazonInterstitialLoader(placement.id, mediationId);
            else if ("applovin".equals(name))
                impl = new AppLovinPopupLoader(placement.id, mediationId);
            else if ("facebook".equals(name))
                impl = new FacebookPopupLoader(placement.id, mediationId);
            else if ("mopub".equals(name))
                impl = new MoPubInterstitialLoader(placement.id, mediationId);
            else if ("my_target".equals(name))
                impl = new MyTargetInterstitialLoader(placement.id, mediationId);
            else if ("sniper".equals(name))
                impl = new SniperInterstitialLoader(placement.id, mediationId);
        } else if ("embedded".equals(type)) {
            if ("facebook".equals(name))
                impl = new FacebookEmbeddedLoader(placement.id, mediationId);
            else if ("mopub".equals(name))
                impl = new MoPubNativeLoader(placement.id, mediationId);
            else if ("my_target".equals(name))
                impl = new MyTargetNativeLoader(placement.id, mediationId);
            else if ("sniper".equals(name))
                impl = new SniperNativeLoader(placement.id, mediationId);
        } else if ("strip".equals(type)) {
            if ("admob".equals(name))
                impl = new AdmobBannerLoader(placement.id, mediationId, size);
            else if ("amazon_banner".equals(name))
                impl = new AmazonBannerLoader(placement.id, mediationId, size);
            else if ("mopub".equals(name))
                impl = new MoPubBannerLoader(placement.id, mediationId, size);
            else if ("sniper_banner".equals(name))
                impl = new SniperBannerLoader(placement.id, mediationId);
            else if ("sniper_video".equals(name))
                impl = new SniperVideoLoader(placement.id, mediationId);
        } else if ("incentive".equals(type)) {
            if ("applovin".equals(name))
                impl = new AppLovinIncentiveLoader(placement.id, mediationId);
            else if ("vungle".equals(name))
                impl = new VungleIncentiveLoader(placement.id, mediationId);
        } else if ("notification".equals(type) && "sniper_notification".equals(name)) {
            impl = new SniperNotificationLoader(placement.id, mediationId);
        }

        if (impl == null) {
            Logger.debug("MediationManager", "unknown loader " + type + "/" + name + " for " + placement.id);
            return null;
        }

        // The capacity defaults to 1.
        MaterialCacheLoader loader = new MaterialCacheLoader(placement, impl, mediationId, sequence, item.optInt("capacity", 1));
        // For example, placement 12 with sequence 2 gives "12_2".
        loader.placementKey = placement.id + "_" + sequence;
        loader.setIndex(sequence);
        // An absent ecpm, hour_limit, day_limit or session_limit defaults to 0; the second session
        // argument is always 0.
        loader.setDefaultEcpm(item.optDouble("ecpm", 0));
        loader.setLimits(item.optInt("hour_limit"), item.optInt("day_limit"));
        loader.setSessionLimits(item.optInt("session_limit"), 0);
        JSONArray rules = item.optJSONArray("refresh");
        // Rules are added in array order; a missing "refresh" array adds none.
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            loader.addRefreshRule(rule.optString("start"), rule.optString("end"), rule.optInt("first_delay"),
                    rule.optInt("interval"), rule.optInt("limit"));
        }
        return loader;
    }

    /**
     * 用户在同意对话框中对个性化广告的选择；未选择时各平台的同意状态保持不变
     */
    @Override
    public int allowPersonalizedMaterial() {
        // AdmobHelper treats a 0 from MediationInitializer.sMediation as a refusal of personalized
        // ads.
        return PrivacyPolicyHelper.getInst(sHostContext).getSubscribeAdvertisementChoice();
    }

    /**
     * Synchronized with init, so a lookup sees the map either before or after a rebuild, never in
     * between.
     */
    private synchronized PlacementLoaders get(int placementId) {
        return placements.get(placementId);
    }

    @Override
    public void loadMaterial(int placementId, String scene, LoadMaterialCallBack callBack) {
        // IMaterialLoaderType.class matches every loader whose type implements it, so loaders of
        // all kinds are started.
        loadMaterial(placementId, scene, IMaterialLoaderType.class, callBack);
    }

    /**
     * 只加载 kind 类的加载器；回调在有该类素材就绪或这些加载器都给出结果时调用
     */
    public void loadMaterial(int placementId, String scene, Class<? extends IMaterialLoaderType> kind, LoadMaterialCallBack callBack) {
        PlacementLoaders group = get(placementId);
        if (group == null) {
            // Posted rather than called inline, the same way the groups deliver their answers.
            if (callBack != null)
                mainHandler.post(callBack::onFailed);
            return;
        }
        group.load(scene, kind, callBack);
    }

    @Override
    public boolean hasCache(int placementId) {
        PlacementLoaders group = get(placementId);
        // Counts ready materials of every kind across the placement's loaders.
        return group != null && group.readyCount(IMaterialLoaderType.class) > 0;
    }

    @Override
    public IPopupMaterial fetchPopupMaterial(int placementId) {
        List<MaterialImpl> list = fetchMaterials(placementId, 1, PopupMaterialLoaderType.class);
        // Only the first polled material is considered, and null is returned when it is not an
        // IPopupMaterial.
        return list.isEmpty() || !(list.get(0) instanceof IPopupMaterial) ? null : (IPopupMaterial) list.get(0);
    }

    @Override
    public List<IEmbeddedMaterial> fetchEmbeddedMaterials(int placementId, int maxCount) {
        List<IEmbeddedMaterial> result = new ArrayList<>();
        // Polled materials that are not IEmbeddedMaterial are left out, so the list can be shorter
        // than the number polled.
        for (MaterialImpl material : fetchMaterials(placementId, maxCount, EmbeddedMaterialLoaderType.class)) {
            if (material instanceof IEmbeddedMaterial)
                result.add((IEmbeddedMaterial) material);
        }
        return result;
    }

    /**
     * 按瀑布流顺序取出至多 maxCount 个 kind 类加载器的素材（横幅、激励与通知素材也由此取出）
     */
    public List<MaterialImpl> fetchMaterials(int placementId, int maxCount, Class<? extends IMaterialLoaderType> kind) {
        PlacementLoaders group = get(placementId);
        // An unknown placement yields a new empty list, never null.
        return group == null ? new ArrayList<MaterialImpl>() : group.poll(maxCount, kind);
    }

    /**
     * @return 本进程中是否展示过插屏素材
     */
    public boolean isPopupShown() {
        return popupShown;
    }

    @Override
    public void finish(int placementId) {
        // The group stays in the map, so the id still resolves until the next init.
        PlacementLoaders group = get(placementId);
        if (group != null)
            group.release();
    }

    /**
     * 丢弃广告位上等待中的加载回调，已开始的加载仍会填充缓存
     */
    public void finishRequest(int placementId) {
        PlacementLoaders group = get(placementId);
        if (group != null)
            group.cancelCallbacks();
    }

    public boolean needPendStartPopupActivity(int placementId) {
        PlacementLoaders group = get(placementId);
        // False for an unknown placement or when the config omitted "pend_start_popup".
        return group != null && group.pendStartPopup;
    }

    public long getMediationConfigVersionTimestamp(int placementId) {
        return configVersion;
    }

    public void recordCacheCount(HashMap<String, Object> params) {
        int count = 0;
        // Sums under the manager lock so init cannot swap groups mid-count; the total replaces any
        // "cache_count" already in params.
        synchronized (this) {
            for (PlacementLoaders group : placements.values())
                count += group.readyCount(IMaterialLoaderType.class);
        }
        params.put("cache_count", count);
    }

    /**
     * 一个广告位的所有平台加载器
     */
    private class PlacementLoaders {
        final Placement placement;
        final boolean pendStartPopup;
        /**
         * Filled only while init builds the group and read without a lock afterwards; callbacks
         * and awaiting are guarded by the callbacks list's monitor.
         */
        final List<AdCacheLoader> loaders = new ArrayList<>();
        /**
         * Callbacks waiting for an answer, in arrival order; a null callback is never queued.
         */
        final List<PendingLoad> callbacks = new LinkedList<>();
        // 本次加载中尚未给出结果的加载器
        final Set<AdCacheLoader> awaiting = new HashSet<>();

        PlacementLoaders(Placement placement, boolean pendStartPopup) {
            this.placement = placement;
            this.pendStartPopup = pendStartPopup;
        }

        void add(final AdCacheLoader loader) {
            // Ready and failed both count as an answer: the loader leaves awaiting and every
            // queued callback is re-evaluated. eCPM events are ignored.
            loader.setListener(new AdCacheLoader.LoadListener() {
                @Override
                public void onReady() {
                    onLoaderAnswered(loader);
                }

                @Override
                public void onFailed() {
                    onLoaderAnswered(loader);
                }

                @Override
                public void onEcpmReady() {
                }

                @Override
                public void onEcpmFailed() {
                }
            });
            loaders.add(loader);
        }

        void load(String scene, Class<? extends IMaterialLoaderType> kind, LoadMaterialCallBack callBack) {
            List<AdCacheLoader> started = new ArrayList<>();
            // The callback is queued and the loaders marked awaiting before any of them starts, so
            // an answer delivered during startCheckTask finds both. A loader still awaited from an
            // earlier load stays a single entry in the set.
            synchronized (callbacks) {
                if (callBack != null)
                    callbacks.add(new PendingLoad(callBack, kind));
                for (AdCacheLoader loader : loaders) {
                    if (kind.isInstance(loader.getLoaderType()))
                        started.add(loader);
                }
                awaiting.addAll(started);
            }
            // With no loader of this kind, nothing is awaited and readyCount is 0, so dispatch
            // fails this callback at once.
            if (started.isEmpty()) {
                dispatch();
                return;
            }
            for (AdCacheLoader loader : started)
                loader.startCheckTask(sHostContext, scene, false);
        }

        /**
         * Sums getReadyCount over the loaders whose type is an instance of kind.
         */
        int readyCount(Class<? extends IMaterialLoaderType> kind) {
            int count = 0;
            for (AdCacheLoader loader : loaders) {
                if (kind.isInstance(loader.getLoaderType()))
                    count += loader.getReadyCount();
            }
            return count;
        }

        List<MaterialImpl> poll(int maxCount, Class<? extends IMaterialLoaderType> kind) {
            // Sorting a copy keeps the loaders list in config order for load and readyCount;
            // Collections.sort is stable, so loaders that compare equal keep config order.
            List<AdCacheLoader> sorted = new ArrayList<>(loaders);
            Collections.sort(sorted);
            List<MaterialImpl> result = new ArrayList<>();
            for (AdCacheLoader loader : sorted) {
                // Each loader is asked only for what is still missing: with maxCount 3 and two
                // materials from the first loader, the next is asked for 1. A maxCount of 0 or
                // less returns an empty list.
                if (result.size() >= maxCount)
                    break;
                if (!kind.isInstance(loader.getLoaderType()) || loader.getReadyCount() <= 0)
                    continue;
                for (CachedMaterial item : loader.pollMaterials(sHostContext, maxCount - result.size())) {
                    // The recorder is attached before the material reaches the caller, so it is in
                    // place before the material can be shown.
                    item.material.setImpressionRecorder(impressionOf(item));
                    MaterialTracker.track(item.material);
                    result.add(item.material);
                }
            }
            return result;
        }

        /**
         * Records under the cached item's placement key, loader type name and mediation id, and
         * sets popupShown when the material is a popup.
         */
        private Runnable impressionOf(final CachedMaterial item) {
            return new Runnable() {
                @Override
                public void run() {
                    sImpressionController.recordImpression(item.placementKey, item.loaderType.getName(), item.mediationId);
                    if (item.material instanceof IPopupMaterial)
                        popupShown = true;
                }
            };
        }

        /**
         * Dropped callbacks are never called. Loaders keep running, and their later answers only
         * trigger a dispatch over whatever is queued at that time.
         */
        void cancelCallbacks() {
            synchronized (callbacks) {
                callbacks.clear();
                awaiting.clear();
            }
        }

        void release() {
            // Callbacks are dropped first, so nothing queued is answered by a loader that is being
            // released.
            cancelCallbacks();
            for (AdCacheLoader loader : loaders)
                loader.release();
        }

        /**
         * Removal and dispatch take the lock separately, so another answer may be handled in
         * between; dispatch re-reads the current state each time.
         */
        private void onLoaderAnswered(AdCacheLoader loader) {
            synchronized (callbacks) {
                awaiting.remove(loader);
            }
            dispatch();
        }

        /**
         * 有所需素材就绪的回调得到 onFinished；该类加载器都已给出结果仍无素材的得到 onFailed
         */
        private void dispatch() {
            final List<PendingLoad> finished = new ArrayList<>();
            final List<PendingLoad> failed = new ArrayList<>();
            synchronized (callbacks) {
                for (PendingLoad pending : new ArrayList<>(callbacks)) {
                    // A callback counts as answered when no awaited loader matches its kind: a
                    // popup callback ignores an embedded loader that is still loading.
                    boolean answered = true;
                    for (AdCacheLoader loader : awaiting) {
                        if (pending.kind.isInstance(loader.getLoaderType()))
                            answered = false;
                    }
                    // Readiness wins even while other loaders of that kind are still loading; with
                    // nothing ready and loaders still pending, the callback stays queued.
                    if (readyCount(pending.kind) > 0)
                        finished.add(pending);
                    else if (answered)
                        failed.add(pending);
                }
                // Removed under the lock before posting, so each callback fires at most once even
                // if another dispatch runs before the post executes.
                callbacks.removeAll(finished);
                callbacks.removeAll(failed);
            }
            if (finished.isEmpty() && failed.isEmpty())
                return;
            // One post, made outside the lock: all onFinished calls in queue order, then all
            // onFailed calls.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PendingLoad pending : finished)
                        pending.callBack.onFinished();
                    for (PendingLoad pending : failed)
                        pending.callBack.onFailed();
                }
            });
        }
    }

    /**
     * A queued callback paired with the loader kind it waits for; dispatch matches both awaiting
     * loaders and ready counts against that kind.
     */
    private static class PendingLoad {
        final LoadMaterialCallBack callBack;
        final Class<? extends IMaterialLoaderType> kind;

        PendingLoad(LoadMaterialCallBack callBack, Class<? extends IMaterialLoaderType> kind) {
            this.callBack = callBack;
            this.kind = kind;
        }
    }

    /**
     * 定时刷新记录
     */
    public static class RefreshController {
        /**
         * Refresh timestamps per placement/loader/mediation key, appended in call order, so the
         * last entry is the latest.
         */
        private final Map<String, List<Long>> refreshes = new HashMap<>();

        private static String key(int placementId, String loaderName, String mediationId) {
            // For example, 7, "foo" and "abc" give "7/foo/abc".
            return placementId + "/" + loaderName + "/" + mediationId;
        }

        public synchronized void recordRefresh(int placementId, String loaderName, String mediationId) {
            String key = key(placementId, loaderName, mediationId);
            List<Long> times = refreshes.get(key);
            if (times == null) {
                times = new ArrayList<>();
                refreshes.put(key, times);
            }
            times.add(Clock.now());
        }

        public synchronized int countRefreshes(int placementId, String loaderName, String mediationId, long from, long to) {
            List<Long> times = refreshes.get(key(placementId, loaderName, mediationId));
            int count = 0;
            for (int i = 0; times != null && i < times.size(); i++) {
                // Both bounds are inclusive.
                if (times.get(i) >= from && times.get(i) <= to)
                    count++;
            }
            return count;
        }

        public synchronized long getLastRefreshTime(int placementId, String loaderName, String mediationId) {
            List<Long> times = refreshes.get(key(placementId, loaderName, mediationId));
            // Returns 0 when nothing was recorded for the key.
            return times == null || times.isEmpty() ? 0 : times.get(times.size() - 1);
        }
    }

    /**
     * 展示频次：按广告位、平台（及聚合 id）统计最近一小时、一天与本次会话的展示数
     */
    public static class ImpressionController {
        private static final long HOUR = 60 * 60 * 1000L;
        private static final long DAY = 24 * HOUR;
        /**
         * Impression timestamps per key, appended when each impression is recorded.
         */
        private final Map<String, List<Long>> impressions = new HashMap<>();

        private static String key(String placementKey, String loaderName, String mediationId) {
            // A null mediationId drops the last segment and gives the loader-wide key: "12_0/Foo"
            // versus "12_0/Foo/abc".
            return placementKey + "/" + loaderName + (mediationId == null ? "" : "/" + mediationId);
        }

        public synchronized void recordImpression(String placementKey, String loaderName, String mediationId) {
            // Each impression goes under both the per-id key and the loader-wide key, so either
            // isUnderLimit overload counts it.
            for (String key : new String[]{key(placementKey, loaderName, mediationId), key(placementKey, loaderName, null)}) {
                List<Long> times = impressions.get(key);
                if (times == null) {
                    times = new ArrayList<>();
                    impressions.put(key, times);
                }
                times.add(Clock.now());
            }
        }

        /**
         * Counts entries at or after since; a since of 0 counts every entry recorded in this
         * process.
         */
        private synchronized int count(String key, long since) {
            List<Long> times = impressions.get(key);
            int count = 0;
            for (int i = 0; times != null && i < times.size(); i++) {
                if (times.get(i) >= since)
                    count++;
            }
            return count;
        }

        private boolean underLimit(String key, int dayLimit, int hourLimit) {
            long now = Clock.now();
            // A limit of 0 or less turns that window off, and both windows must be under their
            // limits. With dayLimit 5, hourLimit 2, one impression this hour and five today, the
            // day check fails.
            return (dayLimit <= 0 || count(key, now - DAY) < dayLimit)
                    && (hourLimit <= 0 || count(key, now - HOUR) < hourLimit);
        }

        public boolean isUnderLimit(String placementKey, String loaderName, String mediationId, int dayLimit, int hourLimit) {
            return underLimit(key(placementKey, loaderName, mediationId), dayLimit, hourLimit);
        }

        public boolean isUnderLimit(String placementKey, String loaderName, int dayLimit, int hourLimit) {
            return underLimit(key(placementKey, loaderName, null), dayLimit, hourLimit);
        }

        /**
         * @param sessionCount 会话开始前已记的展示数
         */
        public boolean isUnderSessionLimit(String placementKey, String loaderName, String mediationId, int sessionCount, int sessionLimit) {
            // Adds every impression recorded in this process to sessionCount: with sessionCount 2,
            // one recorded impression and sessionLimit 3, the check 3 < 3 is false.
            return sessionLimit <= 0 || sessionCount + count(key(placementKey, loaderName, mediationId), 0) < sessionLimit;
        }

        public boolean isUnderSessionLimit(String placementKey, String loaderName, int sessionCount, int sessionLimit) {
            return sessionLimit <= 0 || sessionCount + count(key(placementKey, loaderName, null), 0) < sessionLimit;
        }
    }

    /**
     * 加载数据上报，交给宿主设置的记录器
     */
    public static class DataCollect {
        public interface Recorder {
            void record(String event, Map<String, Object> params);
        }

        /**
         * Both stay null until setRecorders, and the record methods do nothing while their
         * recorder is null.
         */
        private Recorder recorder;
        private Recorder internalRecorder;

        public void setRecorders(Recorder recorder, Recorder internalRecorder) {
            this.recorder = recorder;
            this.internalRecorder = internalRecorder;
        }

        public void recordData(String event, Map<String, Object> params) {
            if (recorder != null)
                recorder.record(event, params);
        }

        public void recordInternalData(String event, Map<String, Object> params) {
            if (internalRecorder != null)
                internalRecorder.record(event, params);
        }
    }
}
