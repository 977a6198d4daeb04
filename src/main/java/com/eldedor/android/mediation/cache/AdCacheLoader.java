package com.eldedor.android.mediation.cache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldedor.android.mediation.StringDecoder;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.core.CachedMaterial;
import com.eldedor.android.mediation.impl.IForceRefreshListener;
import com.eldedor.android.mediation.impl.ILoadImplListener;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.Placement;
import com.eldedor.android.mediation.sdk.impression.ImpressionTasks;
import com.eldedor.android.mediation.sdk.refresh.RefreshRule;
import com.eldedor.android.mediation.utility.Clock;
import com.eldedor.android.mediation.utility.DeviceUtils;
import com.eldedor.android.mediation.utility.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.eldedor.android.mediation.sdk.MediationManager.sDebugMode;

/**
 * 缓存加载器
 * 功能：1、加载缓存 2、处理展示频次 3、自动刷新
 */
public abstract class AdCacheLoader implements ILoadImplListener, Comparable {

    public boolean autoRefresh = true;

    public interface LoadListener {
        void onReady();

        void onFailed();

        void onEcpmReady();

        void onEcpmFailed();
    }

    protected Placement placement;
    protected int sequence;

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_READY = 2;

    //广播相关
    static final String ACTION_REFRESH = StringDecoder.decode("");
    static final String EXTRA_PLACEMENT_KEY = StringDecoder.decode("");
    static final String EXTRA_INDEX = StringDecoder.decode("");

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private PendingIntent alarmIntent;

    private RefreshHandler handler;

    //当前是否正在加载
    private int loadState = STATE_IDLE;

    //是否自动拉取
    private boolean autoLoad = true;

    //记录上次加载的时间
    private long lastLoadTime;

    //刷新间隔，毫秒
    protected long refreshIntervalMs = 0;

    //广告素材列表
    ConcurrentLinkedQueue<CachedMaterial> materials = new ConcurrentLinkedQueue<>();

    //广播接收器
    private RefreshReceiver refreshReceiver;

    //准备填充的缓存数量
    private int pendingCount = 0;

    //加载监听器
    private LoadListener listener;

    //帧实现类
    private LoadImpl loadImpl;

    //24小时展示限制
    private int dayLimit = 0;

    //每小时展示限制
    private int hourLimit = 0;

    //场景刷新聚合id
    private String mediationId;

    //拉取场景
    public String pendingScene;

    //单次会话展示次数限制
    private int sessionLimit = 0;
    //单次会话已展示量
    private int sessionCount = 0;

    //广播刷新条件
    protected ArrayList<RefreshRule> refreshRules = new ArrayList<>();

    // 失败次数，匀速刷新相关的
    private int failCount = 0;

    //ecpm（预期价格）相关
    private boolean ecpmPending = false;
    private double ecpmValue = 0;
    public String placementKey;
    private int priority;//优先级，ecpm出来后相同ecpm的根据此排序
    private double defaultEcpm = 0;
    private boolean ecpmCallbackEnabled = false;

    public AdCacheLoader(Placement placement, LoadImpl loadImpl, String mediationId, int sequence) {
        this.placement = placement;
        this.loadImpl = loadImpl;
        loadImpl.setLoadImplListener(this);
        this.sequence = sequence;
        this.mediationId = mediationId;
    }

    public void clearRules() {
        refreshRules.clear();
    }

    public void addRefreshRule(String startTime, String endTime, int startInterval, int endInterval, int failCap) {
        try {
            RefreshRule rule = new RefreshRule(startTime, endTime, startInterval, endInterval, failCap);
            refreshRules.add(rule);

            if (sDebugMode)
                Logger.info(placement, getLogTag() + StringDecoder.decode("") + rule);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置定时拉取广告
     */
    void scheduleAlarm(long time) {
        if (sDebugMode) {
            long remain = time - Clock.now();
            if (remain < 0)
                remain = 0;
            Logger.debug(placement, getLogTag() + StringDecoder.decode("") + remain + StringDecoder.decode(""));
        }

        Context context = MediationManager.sPluginContext;

        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_REFRESH);
            context.registerReceiver(refreshReceiver, filter);
        }

        AlarmManager mgr = (AlarmManager) context.getSystemService(StringDecoder.decode(""));

        try {
            if (mgr != null) {
                if (alarmIntent == null) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_REFRESH);
                    intent.putExtra(EXTRA_PLACEMENT_KEY, getMediationId());
                    intent.putExtra(EXTRA_INDEX, placement.id);
                    intent.setPackage(context.getPackageName());
                    alarmIntent = PendingIntent.getBroadcast(context, getMediationId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                mgr.cancel(alarmIntent);
                mgr.set(AlarmManager.RTC, time, alarmIntent); //设置一个闹钟
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消定时拉取广告
     */
    private void cancelAlarm() {
        if (alarmIntent != null) {
            if (sDebugMode)
                Logger.info(placement, getLogTag() + StringDecoder.decode(""));

            AlarmManager mgr = (AlarmManager) MediationManager.sPluginContext.getSystemService(StringDecoder.decode(""));
            try {
                if (mgr != null)
                    mgr.cancel(alarmIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION_REFRESH.equals(intent.getAction())) {
                String placementKey = intent.getStringExtra(EXTRA_PLACEMENT_KEY);
                int index = intent.getIntExtra(EXTRA_INDEX, 0);
                if (getMediationId() != null && getMediationId().equals(placementKey) && placement.id == index) {
                    checkForceRefresh();
                }
            }
        }
    }

    private void checkForceRefresh() {
        boolean refresh = false;

        removeExpired();

        if (materials.isEmpty())
            return;

        long now = Clock.now();

        for (RefreshRule rule : refreshRules) {
            if (!rule.isEnabled())
                continue;

            long[] interval = rule.getTimeRange();

            refresh = refresh || (now > interval[0] && now < interval[1]);
        }

        if (refresh) {
            if (sDebugMode) {
                Logger.debug(placement, getLogTag() + StringDecoder.decode(""));
            }

            failCount++;

            new ReportRefreshTask().executeOnExecutor(EXECUTOR);

            final CachedMaterial item = materials.peek();

            item.forceRefresh(new IForceRefreshListener() {

                @Override
                public void onRefreshComplete() {
                    if (materials.contains(item))
                        refreshAsync();
                }
            });
        } else {
            if (sDebugMode) {
                Logger.warn(placement, getLogTag() + StringDecoder.decode(""));
            }
        }
    }

    protected final void refreshAsync() {
        if (sDebugMode)
            Logger.debug(placement, getLogTag() + StringDecoder.decode(""));

        new ScheduleRefreshTask().executeOnExecutor(EXECUTOR, false);
    }

    private long computeNextRefreshTime(boolean immediately) {
        for (RefreshRule rule : refreshRules) {
            if (!rule.isEnabled())
                continue;

            if (sDebugMode)
                Logger.debug(placement, getLogTag() + StringDecoder.decode("") + rule);

            long delay = immediately ? rule.firstDelay : 0;
            long[] interval = rule.getTimeRange();
            boolean skip = false;

            if (rule.refreshLimit > 0) {
                int count = Math.min(failCount, MediationManager.sRefreshController.countRefreshes(placement.id, getLoaderType().getName(), getMediationId(), interval[0], interval[1]));
                skip = count >= rule.refreshLimit;

                if (sDebugMode)
                    Logger.debug(placement, getLogTag() + StringDecoder.decode("") + count + StringDecoder.decode(""));
            }

            if (!skip) {
                long elapse = MediationManager.sRefreshController.getLastRefreshTime(placement.id, getLoaderType().getName(), getMediationId());

                if (sDebugMode)
                    Logger.debug(placement, getLogTag() + StringDecoder.decode("") + elapse);

                long newTime;

                if (elapse > 0) {
                    newTime = elapse + rule.interval;
                    if (newTime < Clock.now() + delay)
                        newTime = Clock.now() + delay;
                } else {
                    newTime = Clock.now() + delay;
                }

                //在刷新窗口内
                if (newTime > interval[0] && newTime < interval[1])
                    return newTime;
            } else {
                if (sDebugMode)
                    Logger.debug(placement, getLogTag() + StringDecoder.decode("") + rule);
            }

            break;
        }

        if (sDebugMode)
            Logger.debug(placement, getLogTag() + StringDecoder.decode(""));

        return 0;
    }

    private void performRefresh(boolean isForce) {
        onLoadStarted(pendingCount);

        if (sDebugMode)
            Logger.info(placement, getLogTag() + StringDecoder.decode(""));

        requestLoad(wrapContext(), pendingCount, isForce);

        if (supportsTimeOut()) {
            getHandler().scheduleDelayed(getTimeOutMillis());
        }
    }

    private void onScheduledRefresh() {
        if(loadState == STATE_LOADING) {
            updateState(false);

            notifyTimeout();
        }
    }

    private RefreshHandler getHandler() {
        if (handler == null) {
            handler = new RefreshHandler(com.eldedor.android.mediation.cache.AdCacheLoader.this);
        }
        return handler;
    }

    Looper getLoaderLooper() {
        if(loadImpl.getLooper() != null) {
            return loadImpl.getLooper();
        }
        return com.eldedor.android.mediation.cache.LoaderThreads.getThread(getLoaderType()).getLooper();
    }

    public IMaterialLoaderType getLoaderType() {
        return loadImpl.getLoaderType();
    }

    /**
     * 返回日志标识
     */
    public String getLogTag() {
        return getLoaderType().getName() + StringDecoder.decode("") + getMediationId() + StringDecoder.decode("");
    }

    protected int getSspId() {
        return loadImpl.getSSPId();
    }

    public String getPlacementId() {
        return TextUtils.isEmpty(mediationId) ? String.valueOf(placement.id) : mediationId;
    }

    public void setListener(LoadListener listener) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdCacheLoader.this.listener = listener;
            }
        });
    }

    private void removeExpired() {
        List<CachedMaterial> expired = new ArrayList<>();
        for (CachedMaterial item : materials) {
            if (item.isExpired()) {
                item.destroy();
                expired.add(item);
            }
        }

        materials.removeAll(expired);
    }

    private Context wrapContext() {
        Context ctx = MediationManager.sHostContext;

        if (MediationManager.getInstance().needPendStartPopupActivity(placement.id)) {
            ctx = new PendingActivityContext(ctx);

            if (sDebugMode)
                Logger.debug(placement, StringDecoder.decode(""));
        }

        return new CtaContextWrapper(ctx);
    }

    /**
     * 是否正在加载
     * @return true 加载中 false 未加载
     */
    public boolean isLoading() {
        return loadState == STATE_LOADING;
    }

    public void requestLoad(Context ctx, int request, boolean isForce) {
        if (!loadImpl.supportEcpmUpdate())
            onEcpmUpdated(defaultEcpm);
        loadImpl.requestMediation(ctx, request, isForce);
    }

    public void notifyTimeout() {
        loadImpl.onTimeOut();
    }

    public long getTimeOutMillis(){
        return loadImpl.getMaxTimeOutTime();
    }

    public boolean supportsTimeOut(){
        return loadImpl.supportTimeOut();
    }

    /**
     * 对外请求加载的方法
     * 会经过检查，检查失败也会产生日志
     * @param scene 请求场景
     * @param isForce 是否强制刷新
     */
    public final void startCheckTask(Context ctx, String scene, boolean isForce) {
        removeExpired();

        new CheckLoadTask(scene, isForce).executeOnExecutor(ImpressionTasks.EXECUTOR);
    }

    private class CheckLoadTask extends AsyncTask<Object, Object, Boolean> {
        private String scene;
        private boolean isForce;

        CheckLoadTask(String _scene, boolean _isForce) {
            scene = _scene;
            isForce = _isForce;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            return checkCondition(params);
        }

        protected Boolean checkCondition(Object... params) {
            //检查平台初始化、频控、展示上限
            return loadImpl.getLoaderType().getPlatform().isInitialized() && canShow();
        }

        @Override
        protected void onPostExecute(Boolean ready) {
            onCheckResult(ready);
        }

        protected void onCheckResult(boolean ready) {
            if (!ready) {
                if (sDebugMode)
                    Logger.warn(placement, StringDecoder.decode(""));

                notifyEcpm();
                updateState(false);
                return;
            }

            int pending = getCapacity() - materials.size();

            if (loadState != STATE_LOADING) {
                if (pending > 0) {
                    loadState = STATE_LOADING;
                    ecpmPending = true;

                    pendingCount = pending;

                    //清空原有队列
                    getHandler().removeMessages(RefreshHandler.MSG_SCHEDULED);
                    getHandler().removeMessages(RefreshHandler.MSG_REFRESH);

                    pendingScene = scene;

                    lastLoadTime = System.currentTimeMillis();
                    getHandler().requestRefresh(isForce);
                } else {
                    notifyEcpm();
                    updateState(true);
                }
            }
        }
    }

    public int getReadyCount() {
        removeExpired();
        return canShow() ? materials.size() : 0;
    }

    public final List<CachedMaterial> pollMaterials(final Context ctx, int maxCount) {
        List<CachedMaterial> polled = new ArrayList<>();

        removeExpired();

        if (!canShow()) {
            if (sDebugMode)
                Logger.warn(placement, StringDecoder.decode(""));

            return polled;
        }

        if (maxCount > materials.size())
            maxCount = materials.size();

        for (int i = 0; i < maxCount; i++) {
            final CachedMaterial item = materials.poll();

            if (item != null)
                polled.add(item);
        }

        if (materials.isEmpty() && loadImpl.refreshSupported()) {
            cancelAlarm();

            failCount = 0;
        }

        //取出后，如未在加载则发起检查加载
        if (autoLoad && loadState != STATE_LOADING) {
            if (sDebugMode)
                Logger.debug(placement, getLogTag() + StringDecoder.decode(""));

            startCheckTask(ctx, StringDecoder.decode(""), false);
        }

        return polled;
    }

    private void updateState(boolean ready) {
        getHandler().removeMessages(RefreshHandler.MSG_SCHEDULED);

        if (ready) {
            loadState = STATE_READY;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onReady();
                }
            });

            if (sDebugMode)
                Logger.info(placement, getLogTag() + StringDecoder.decode(""));
        } else {
            loadState = STATE_IDLE;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onFailed();
                }
            });

            if (sDebugMode)
                Logger.warn(placement, getLogTag() + StringDecoder.decode(""));
        }
    }

    @Override
    public void onLoadSucceed(MaterialImpl materialImpl) {
        List<MaterialImpl> materialImpls = new ArrayList<>();
        materialImpls.add(materialImpl);
        onLoadSucceed(materialImpls);
    }

    @Override
    public void onLoadSucceed(List<MaterialImpl> materialList) {
        //已经loading结束了
        if (loadState != STATE_LOADING) {
            //销毁
            for (MaterialImpl item : materialList)
                item.destroy();

            return;
        }

        //通知子类某帧完成加载
        onLoadFinished(materialList.size());

        //更新pending数量
        pendingCount -= materialList.size();

        if (sDebugMode)
            Logger.debug(placement, getLogTag() + StringDecoder.decode("") + materialList.size());

        //记录加载前缓存是否为空
        boolean fulled = materials.isEmpty();
        for (MaterialImpl item : materialList) {
            boolean ok = addMaterial(item);

            if (ok)
                failCount = 0;
        }

        reportLoadData(true, 0);

        if (pendingCount > 0) {
            getHandler().requestRefresh(false);
        } else {
            updateState(true);
        }

        //如果之前没有，而且这次加载到了，而且支持普通刷新，就加个定时任务
        if (fulled && materials.size() > 0 && loadImpl.refreshSupported()) {
            if (sDebugMode)
                Logger.info(placement,
                        getLogTag() + StringDecoder.decode(""));

            new ScheduleRefreshTask().executeOnExecutor(EXECUTOR, true);
        }
    }

    /**
     * 上报加载结果
     * @param succ 是否成功
     * @param error 错误码
     */
    private void reportLoadData(boolean succ, final int error) {
        final HashMap<String, Object> params = new HashMap<>();

        // 请求到广告时，计算下请求时间间隔
        if (lastLoadTime <= 0)
            return;

        params.put(StringDecoder.decode(""), placement.id);
        params.put(StringDecoder.decode(""), getLoaderType().getName());

        if (!TextUtils.isEmpty(getMediationId())) {
            params.put(StringDecoder.decode(""), getMediationId());
        }

        params.put(StringDecoder.decode(""), MediationManager.getInstance().getMediationConfigVersionTimestamp(placement.id));
        params.put(StringDecoder.decode(""), succ);
        params.put(StringDecoder.decode(""), error);
        params.put(StringDecoder.decode(""), System.currentTimeMillis() - lastLoadTime);
        params.put(StringDecoder.decode(""), DeviceUtils.getHostStatus(MediationManager.sHostContext));
        params.put(StringDecoder.decode(""), DeviceUtils.getHostInfo(MediationManager.sHostContext));

        MediationManager.getInstance().recordCacheCount(params);

        // 内部数据上报
        if (placement.internal)
            MediationManager.sDataCollect.recordInternalData(StringDecoder.decode(""), params);
        else
            MediationManager.sDataCollect.recordData(StringDecoder.decode(""), params);

        lastLoadTime = 0;
    }

    @Override
    public void onLoadFailed(Throwable e) {
        onLoadFailed(-1, e.getClass().getSimpleName() + " " + e.getMessage());
    }

    @Override
    public void onLoadFailed(int errorCode) {
        onLoadFailed(errorCode, null);
    }

    @Override
    public void onLoadFailed(int errorCode, String msg) {
        if (loadState != STATE_LOADING) {
            reportLoadData(false, errorCode);

            return;
        }

        reportLoadData(false, errorCode);

        if (sDebugMode) {
            if (errorCode < 0 && !TextUtils.isEmpty(msg))
                Logger.debug(placement, getLogTag() + StringDecoder.decode("") + msg);
            else if (errorCode >= 0 && TextUtils.isEmpty(msg))
                Logger.debug(placement, getLogTag() + StringDecoder.decode("") + errorCode);
            else if (errorCode >= 0 && !TextUtils.isEmpty(msg))
                Logger.debug(placement, getLogTag() + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + msg);
        }

        if (getReadyCount() > 0) //已有可用缓存时仍视为就绪
            updateState(true);
        else
            updateState(false);
    }

    @Override
    public void onLoadFailed(String msg) {
        onLoadFailed(-1, msg);
    }

    @Override
    public void recordErrorCode(String eventName, int errorCode) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), placement.id);
        params.put(StringDecoder.decode(""), sequence);
        params.put(StringDecoder.decode(""), getLoaderType().getName());
        params.put(StringDecoder.decode(""), getMediationId());
        params.put(StringDecoder.decode(""), errorCode);

        if (placement.internal)
            MediationManager.sDataCollect.recordInternalData(eventName, params);
        else
            MediationManager.sDataCollect.recordData(eventName, params);
    }

    //检验是否可以展示
    private boolean canShow() {
        //如果有频控 || 当日有展示上限 || 每刷展示次数有上限
        if (hourLimit > 0 || dayLimit > 0 || sessionCount > 0 || sessionLimit > 0) {
            IMaterialLoaderType loaderType = getLoaderType();
            if (loaderType.needPlacement()) {
                return MediationManager.sImpressionController.isUnderLimit(getPlacementKey(), loaderType.getName(), getMediationId(), dayLimit, hourLimit)
                        && MediationManager.sImpressionController.isUnderSessionLimit(getPlacementKey(), loaderType.getName(), getMediationId(), sessionCount, sessionLimit);
            } else {
                return MediationManager.sImpressionController.isUnderLimit(getPlacementKey(), loaderType.getName(), dayLimit, hourLimit)
                        && MediationManager.sImpressionController.isUnderSessionLimit(getPlacementKey(), loaderType.getName(), sessionCount, sessionLimit);
            }

        }

        return true;
    }

    boolean addMaterial(MaterialImpl materialImpl) {
        CachedMaterial item = createItem(materialImpl);
        item.loadTime = Clock.now();
        item.mediationId = getMediationId();
        item.loaderType = getLoaderType();
        item.placementKey = placementKey;
        item.scene = pendingScene;

        materials.add(item);

        return true;
    }

    void onLoadFinished(int count) {

    }

    void onLoadStarted(int count) {

    }

    public abstract int getCapacity();

    /**
     * 预加载可用缓存数量，由子类实现
     */
    public int getPreloadCount() {
        return 0;
    }

    abstract CachedMaterial createItem(MaterialImpl item);

    protected String getMediationId() {
        return mediationId;
    }

    /**
     * 无法加载原因(网络、配置、时间)，输出日志调试用
     */
    public final String getNotMetReason() {
        return !DeviceUtils.isNetworkAvailable(MediationManager.sHostContext) ? StringDecoder.decode("") : loadImpl.notMetCondition();
    }

    public final long getMaxPrice() {
        long maxPrice = 0;

        for (CachedMaterial item : materials) {
            final long price = item.getPrice();

            if (price > maxPrice) {
                maxPrice = price;
            }
        }

        return maxPrice;
    }

    public final long getMaxRequestTime() {
        long time = 0;

        for (CachedMaterial item : materials) {
            final long t = item.getRequestTime();

            if (t > time)
                time = t;
        }

        return time;
    }

    /**
     * 判断是否为该loader
     * @param name loader名称
     * @param mediationId  要求匹配的id
     */
    public boolean matchesLoader(String name, @Nullable String mediationId) {
        IMaterialLoaderType otherType = this.getLoaderType();

        if (!otherType.getName().equals(name)) {
            return false;
        }

        // 如果不支持多级加载，直接返回
        if (!otherType.supportMultiFloor()) {
            return true;
        }

        // 如果支持多级加载，那么需要判断其多级名称
        if (mediationId != null) {
            return mediationId.equals(getMediationId());
        }

        return false;
    }

    private class ReportRefreshTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            MediationManager.sRefreshController.recordRefresh(placement.id, getLoaderType().getName(), getMediationId());

            return null;
        }
    }

    private class ScheduleRefreshTask extends AsyncTask<Boolean, Object, Object> {

        @Override
        protected Object doInBackground(Boolean[] objects) {
            return computeNextDelay(objects);
        }

        protected Object computeNextDelay(Boolean[] objects) {
            long next = computeNextRefreshTime((boolean) objects[0]);

            if (next > 0)
                scheduleAlarm(next);

            return null;
        }
    }

    public void setAutoLoad(boolean b) {
        autoLoad = b;
    }

    public void setRefreshIntervalMinutes(int minutes) {
        refreshIntervalMs = minutes * 60 * 1000L;
    }

    public void setLimits(int hour, int day) {
        this.hourLimit = hour;
        this.dayLimit = day;
    }

    /**
     * 单次会话展示限制
     */
    public void setSessionLimits(int sessionLimit, int sessionCount) {
        this.sessionLimit = sessionLimit;
        this.sessionCount = sessionCount;
    }

    public void release() {
        if (refreshReceiver != null) {
            try {
                MediationManager.sPluginContext.unregisterReceiver(refreshReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        loadImpl.destroy();

        for (CachedMaterial item : materials)
            item.destroy();

        materials.clear();
    }

    private class CtaContextWrapper extends ContextWrapper {

        public CtaContextWrapper(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
            loadImpl.startCTAActivity(super.getBaseContext(), intent);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            try {
                return super.getBaseContext().registerReceiver(receiver, filter);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void unregisterReceiver(BroadcastReceiver receiver) {
            try {
                super.getBaseContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void registerComponentCallbacks(ComponentCallbacks callback) {
            super.getApplicationContext().registerComponentCallbacks(callback);
        }

        @Override
        public void unregisterComponentCallbacks(ComponentCallbacks callback) {
            super.getApplicationContext().unregisterComponentCallbacks(callback);
        }

        @Override public Context getApplicationContext() {
            return this;
        }
    }

    @Override
    public int compareTo(@NonNull Object another) {
        return compareWith((AdCacheLoader) another);
    }

    private class PendingActivityContext extends ContextWrapper {
        public PendingActivityContext(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
            try {
                PendingIntent pending = PendingIntent.getActivity(super.getBaseContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                pending.send();

                if (sDebugMode)
                    Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPriority(int newPriority) {
        for(CachedMaterial item : materials) {
            item.priority = newPriority;
        }

        this.sequence = newPriority;
    }

    protected String getPlacementKey() {
        return placement.id + StringDecoder.decode("") + sequence;
    }

    public void setEcpmCallbackEnabled(boolean enable) {
        this.ecpmCallbackEnabled = enable;
    }

    public void setDefaultEcpm(double ecpm) {
        this.defaultEcpm = ecpm;
    }

    /**
     * 以已有ecpm或默认ecpm通知更新
     */
    private void notifyEcpm() {
        if (ecpmValue <= 0)
            onEcpmUpdated(defaultEcpm);
        else
            onEcpmUpdated(ecpmValue);
    }

    @Override
    public void onEcpmUpdated(final double ecpm) {
        if (ecpmPending) {
            ecpmValue = ecpm;
            ecpmPending = false;

            if (sDebugMode) {
                Logger.debug(placement, getLogTag() + StringDecoder.decode("") + ecpm);
            }

            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && ecpmCallbackEnabled) {
                        listener.onEcpmReady();
                    }
                }
            });
        }
    }

    @Override
    public void onEcpmUpdateFailed() {
        if (ecpmPending) {
            ecpmValue = defaultEcpm;
            ecpmPending = false;

            if (sDebugMode)
                Logger.debug(placement, getLogTag() + StringDecoder.decode(""));

            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && ecpmCallbackEnabled)
                        listener.onEcpmFailed();
                }
            });
        }
    }

    public boolean isEcpmPending() {
        return ecpmPending;
    }

    public double getEcpm() {
        return ecpmValue > 0 ? ecpmValue : defaultEcpm;
    }

    public void setIndex(int index) {
        this.priority = index;
    }

    public int compareWith(@NonNull AdCacheLoader loader) {
        double delta = getEcpm() - loader.getEcpm();

        // ecpm高的排在前面；ecpm相同，以index(配置中的顺序)来进行排序
        if (delta > 0)
            return -1;
        else if (delta < 0)
            return 1;

        return this.priority - loader.priority;
    }

    /**
     * 在加载线程中处理刷新请求与加载超时
     */
    static class RefreshHandler extends Handler {
        private static final int MSG_REFRESH = 1; //请求刷新信息
        private static final int MSG_SCHEDULED = 2; //请求中的刷新超时

        private static final String EXTRA_FORCE = StringDecoder.decode(""); //是否强制刷新
        private AdCacheLoader owner;

        RefreshHandler(AdCacheLoader adCacheLoader) {
            super(adCacheLoader.getLoaderLooper());
            this.owner = adCacheLoader;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    final Bundle bundle = msg.getData();
                    final boolean isForce = bundle != null && bundle.getBoolean(EXTRA_FORCE, false);

                    owner.performRefresh(isForce);

                    break;

                case MSG_SCHEDULED:
                    owner.onScheduledRefresh();

                    break;
            }
        }

        /**
         * 请求刷新
         * @param isForce 是否强制刷新
         */
        void requestRefresh(boolean isForce) {
            final Message msg = new Message();
            msg.what = MSG_REFRESH;

            final Bundle data = new Bundle();
            data.putBoolean(EXTRA_FORCE, isForce);

            msg.setData(data);

            sendMessage(msg);
        }

        void scheduleDelayed(long remain) {
            sendEmptyMessageDelayed(MSG_SCHEDULED, remain);
        }
    }
}
