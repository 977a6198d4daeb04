/*
 * Keeps in memory the push events that carry trigger rules, a status per event, and a pending list
 * of events without a trigger, and decides which of them may be shown now. load fills the maps
 * from EventDatabase and the counters from EventStatusStore, and sets the loaded flag; until that
 * flag is set, collectPushableEvents returns an empty list. onNewArrival filters and stores
 * incoming events, and the display and click callbacks record counters through the store's
 * single-thread executor. collectPushableEvents checks user, validity window, show limit, interval
 * and target dimensions. A read-write lock guards the two maps and the clearing of the pending
 * list.
 */
package com.daltedex.lamech.push.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.daltedex.lamech.common.CommonSettings;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.client.ClientInfo;
import com.daltedex.lamech.push.model.ComparableDimension;
import com.daltedex.lamech.push.model.Dimension;
import com.daltedex.lamech.push.model.LamechCartesian;
import com.daltedex.lamech.push.model.LamechEvent;
import com.daltedex.lamech.push.model.LamechEventStatus;
import com.daltedex.lamech.push.model.LamechSimple;
import com.daltedex.lamech.push.model.LamechTarget;
import com.daltedex.lamech.push.model.LamechTrigger;
import com.daltedex.lamech.push.model.LamechValidity;
import com.daltedex.lamech.push.upload.RecStatus;
import com.daltedex.lamech.push.upload.UploadReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class PushEventManager {
    private static final String logTag = "e";
    /**
     * Equals 86,400,000 ms. isWithinValidity moves the daily cartesian window forward by this
     * amount on each step.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Paths that change the maps take the write lock. collectPushableEvents and the first step of
     * removeExpiredEvents scan under the read lock.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Events without a trigger wait here until the next collectPushableEvents call empties the
     * list. Being copy-on-write, the list is iterated over a snapshot.
     */
    private List<LamechEvent> pendingEvents = new CopyOnWriteArrayList<>();

    /**
     * Becomes true only when load finishes without throwing. Until then collectPushableEvents
     * returns nothing.
     */
    private volatile boolean loaded = false;

    /**
     * Events with a trigger, keyed by push id. addOrUpdateEvent and removeEvent keep a matching
     * entry in statusById for each event here.
     */
    private HashMap<String, LamechEvent> eventsById = new HashMap<>();

    /**
     * New entries come from addOrUpdateEvent. They are filled from the store only by
     * refreshStatuses during load.
     */
    private HashMap<String, LamechEventStatus> statusById = new HashMap<>();

    /**
     * The instance is created when getInstance first touches this class, and class initialization
     * makes that happen once.
     */
    private static class SingletonHolder {
        private static PushEventManager INSTANCE = new PushEventManager();
    }

    private PushEventManager() {
    }

    static PushEventManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 加载本地保存的event信息和每个event的状态标志（状态标志以event id为key保存在sharedpreference中）
     */
    boolean load() {
        // The write lock is held for the whole load so collectors never see half-filled maps.
        // Events are added before statuses are refreshed, because refreshStatuses only updates
        // statuses that addOrUpdateEvent already created. Any throwable gives false, leaves loaded
        // unchanged and keeps whatever entries were added so far.
        lock.writeLock().lock();
        try {
            loadEventsFromDatabase();
            refreshStatuses();
            loaded = true;
            return true;
        } catch (RuntimeException e) {
            return false;
        } catch (Throwable tr) {
            return false;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 更新event status信息
     */
    private void refreshStatuses() {
        // Overwrites each in-memory status with the stored show count, last show time and user id.
        // Keys never written come back as 0, 0 and null.
        EventStatusStore store = EventStatusStore.getInstance();
        LamechEventStatus status;
        for (Map.Entry<String, LamechEventStatus> entry : statusById.entrySet()) {
            status = entry.getValue();
            status.setAlreadyPromTimes(store.readInt(status.getPushId(), EventStatusStore.KEY_ALREADY_PROM_TIMES));
            status.setLastPresentTs(store.readLong(status.getPushId(), EventStatusStore.KEY_LAST_PRESENT_TS));
            status.setUserId(EventStatusStore.getInstance().readString(status.getPushId(), EventStatusStore.KEY_MESSAGE_DST_USER));
        }
    }

    /**
     * 从数据库中加载event信息, 存放在map中
     */
    private void loadEventsFromDatabase() {
        TLog.info(logTag, "loadEventsFromDatabase");
        // Null entries and entries without a push id are skipped. The rest go through
        // addOrUpdateEvent as not newly arrived, so expired ones are deleted rather than loaded
        // and no PASS report is sent.
        for (LamechEvent event : EventDatabase.getInstance().loadEvents()) {
            if (event == null || TextUtils.isEmpty(event.getPushId())) {
                continue;
            }
            addOrUpdateEvent(event, false);
        }
    }

    /**
     * 判断当前event是否满足展示限制
     */
    private boolean isUnderPromLimit(LamechEvent event) {
        // A missing trigger or a limit of 0 counts as a limit of 1. The count is read from the
        // store, not from the in-memory status; for example, a limit of 3 with 2 stored shows
        // gives true.
        String pushId = event.getPushId();
        LamechTrigger trigger = event.getTrigger();
        int limit;
        if (trigger == null || (limit = trigger.getPromTimes()) == 0) {
            limit = 1;
        }
        return EventStatusStore.getInstance().readInt(pushId, EventStatusStore.KEY_ALREADY_PROM_TIMES) < limit;
    }

    /**
     * 当有新的event信息加入时，需要对event保存的信息进行更新
     */
    private boolean addOrUpdateEvent(LamechEvent event, boolean isNewArrival) {
        TLog.info(logTag, "addOrUpdateLamechEventInfo: " + event.getPushId());
        PushAnalyzeInfo info = new PushAnalyzeInfo(event);
        // 判断是否已经过期
        if (isExpired(event)) {
            // A newly arrived expired event is reported as blocked on receipt. A stored one is
            // recorded as blocked only while it is still under its show limit, so an event already
            // shown up to its limit expires without a record. Either way the event is removed from
            // the database, the status store and both maps.
            if (isNewArrival) {
                UploadReporter.reportRecStatus(RecStatus.BLOCK, RecStatus.Info.BLOCK_EXPIRE, info);
            } else if (isUnderPromLimit(event)) {
                LamechPush.recordEdStatus(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_EXPIRE, info);
            }
            // 过期需要删除
            EventDatabase.getInstance().deleteEvent(event.getPushId());
            EventStatusStore.getInstance().removeEventStatus(event.getPushId());
            removeEvent(event.getPushId());
            return false;
        }

        // The validator is optional. When its call throws RemoteException, the stack trace is
        // printed and the event goes on as if it were valid.
        SchemaValidator validator = ValidatorRegistry.getInstance().getSchemaValidator();
        if (validator != null) {
            try {
                if (!validator.validate(event, isNewArrival)) {
                    TLog.info(logTag, "addOrUpdateLamechEventInfo: error data schema");
                    return false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The PASS report goes out only for new arrivals that are not expired and that the
        // validator did not reject.
        if (isNewArrival) {
            UploadReporter.reportRecStatus(RecStatus.PASS, null, info);
        }
        // event 的触发规则为空时加入pending列表
        if (event.getTrigger() == null) {
            // An event without a trigger is queued when its id is unknown, or when its version is
            // higher than the cached triggered event, which addPending then deletes. This branch
            // returns false in every case, so onNewArrival does not save it to the database.
            if (eventsById.containsKey(event.getPushId())) {
                LamechEvent cacheEvent = eventsById.get(event.getPushId());
                if (event.getVersion() > cacheEvent.getVersion()) {
                    addPending(event);
                }
            } else {
                addPending(event);
            }
            return false;
        }

        // For a known id, a missing status is recreated while an existing status and its counts
        // are kept. The event is replaced only when the new version is strictly higher; for
        // example, cached version 2 and arriving version 3 replaces it and returns true, while an
        // equal version returns false and is not saved again.
        if (eventsById.containsKey(event.getPushId())) {
            if (!statusById.containsKey(event.getPushId())) {
                statusById.put(event.getPushId(), new LamechEventStatus(event.getPushId(), 0));
            }
            LamechEvent oldEvent = eventsById.get(event.getPushId());
            if (event.getVersion() > oldEvent.getVersion()) {
                eventsById.put(event.getPushId(), event);
                return true;
            }
            return false;
        } else {
            // 新的event加入列表
            eventsById.put(event.getPushId(), event);
            statusById.put(event.getPushId(), new LamechEventStatus(event.getPushId(), 0));
        }

        return true;
    }

    /**
     * 将当前event加入pending列表
     */
    private void addPending(LamechEvent event) {
        // The event is appended before the check. A trigger-less update to an id that used to have
        // a trigger therefore queues the new event and deletes the old triggered one from the
        // database and both maps.
        pendingEvents.add(event);
        // 之前可能是event对象，需要将其从原本的列表移除
        if (eventsById.containsKey(event.getPushId())) {
            EventDatabase.getInstance().deleteEvent(event.getPushId());
            removeEvent(event.getPushId());
        }
    }

    /**
     * 从列表中移除当前event信息
     */
    private void removeEvent(String pushId) {
        eventsById.remove(pushId);
        statusById.remove(pushId);
    }

    /**
     * 判断当前的event信息是否已经过期
     */
    @VisibleForTesting
    boolean isExpired(LamechEvent event) {
        // An event without a trigger never expires, and a trigger without validity counts as
        // expired. The event stays valid while now is before the end of the cartesian range, built
        // from its end date and end time, or before the end of any simple range. For example, one
        // simple range ending in the past and no cartesian range gives true.
        LamechTrigger lamechTrigger = event.getTrigger();
        if (lamechTrigger == null) {
            return false;
        }
        LamechValidity validity = lamechTrigger.getValidity();
        if (validity == null) {
            return true;
        }
        LamechSimple[] simpleArr = validity.getSimples();
        LamechCartesian cartesian = validity.getCartesian();
        Date toDate;
        long now = System.currentTimeMillis();
        if (cartesian != null) {
            toDate = DateParser.parse(cartesian.getToDate() + " " + cartesian.getToTime());
            if (now < toDate.getTime()) {
                TLog.info(logTag, "checkWhetherEventExpire: 1 curTimestamp:" + now + ", endTime:" + toDate.getTime());
                TLog.info(logTag, "checkWhetherEventExpire: 1 false");
                return false;
            }
        }
        if (simpleArr != null) {
            for (LamechSimple simple : simpleArr) {
                toDate = DateParser.parse(simple.getTo());
                if (now < toDate.getTime()) {
                    TLog.info(logTag, "checkWhetherEventExpire: 2 curTimestamp:" + now + ", endTime:" + toDate.getTime());
                    TLog.info(logTag, "checkWhetherEventExpire: 2 false");
                    return false;
                }
            }
        }
        TLog.info(logTag, "checkWhetherEventExpire: true");
        return true;
    }

    /**
     * 新event到达时调用，判断event是否通过规则、是否需要存储
     */
    public void onNewArrival(LamechEvent[] events) {
        // The whole batch is handled under the write lock. Only events for which addOrUpdateEvent
        // returns true, meaning new triggered events or higher versions of known ones, are saved
        // to the database, one per call.
        lock.writeLock().lock();
        try {
            for (LamechEvent event : events) {
                if (addOrUpdateEvent(event, true)) {
                    EventDatabase.getInstance().saveEvents(new LamechEvent[]{event});
                }
                // isSameUser counts null and empty as the same user. When the ids differ, the
                // in-memory user id is switched at once and the store write is queued on the
                // store's executor, the only thread whose name writeValue accepts.
                final LamechEventStatus lamechEventStatus = statusById.get(event.getPushId());
                if (lamechEventStatus != null) {
                    final String eventUserId = lamechEventStatus.getUserId();
                    final String currentUserId = CommonSettings.getInstance().getUserId();
                    // 判断event的user id和当前user id是否相等
                    if (!isSameUser(eventUserId, currentUserId)) {
                        TLog.info(logTag, "onNewArrival: user_id is different, eventUserId:" + eventUserId + ", currentUserId:" + currentUserId);
                        lamechEventStatus.setUserId(currentUserId);
                        final String eventId = event.getPushId();
                        EventStatusStore.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                EventStatusStore.getInstance().writeValue(eventId, EventStatusStore.KEY_MESSAGE_DST_USER, currentUserId);
                            }
                        });
                    }
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Records one display through an EventTask on the store's executor, and the callback gets
     * onSuccess only when the commit succeeds. With a known status, the in-memory count is raised
     * before the write and the stored count becomes the old count plus one; for example, 2 earlier
     * shows gives 3. The in-memory last show time changes only after a successful commit. Without
     * a status the count is written as 1. The lock covers only the lookup and scheduling, not the
     * write itself.
     */
    void onEffectiveDisplay(String pushId, final PushCallback callback) {
        lock.writeLock().lock();
        try {
            TLog.info(logTag, "onEffectiveDisplay: pushId:" + pushId);
            final EventStatusStore store = EventStatusStore.getInstance();
            final long now = System.currentTimeMillis();

            final LamechEventStatus status = statusById.get(pushId);
            if (status != null) {
                new EventTask(new Runnable() {
                    @Override
                    public void run() {
                        int apt = status.getAlreadyPromTimes();
                        status.incAlreadyPromTimes();
                        String[] keys = {EventStatusStore.KEY_ALREADY_PROM_TIMES, EventStatusStore.KEY_LAST_PRESENT_TS, EventStatusStore.KEY_IS_SHOWN};
                        Object[] values = {apt+1, now, true};
                        if (!store.writeValues(pushId, keys, values)) {
                            throw new RuntimeException();
                        }
                        status.setLastPresentTs(now);
                    }
                }, callback).executeOnExecutor(EventStatusStore.executor);
            } else {
                new EventTask(new Runnable() {
                    @Override
                    public void run() {
                        String[] keys = {EventStatusStore.KEY_ALREADY_PROM_TIMES, EventStatusStore.KEY_LAST_PRESENT_TS, EventStatusStore.KEY_IS_SHOWN};
                        Object[] values = {1, now, true};
                        if (!store.writeValues(pushId, keys, values)) {
                            throw new RuntimeException();
                        }
                    }
                }, callback).executeOnExecutor(EventStatusStore.executor);
            }

        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Queues the click flag and click time on the store's executor. The time is taken when the
     * task runs, and the result of the commit is not checked.
     */
    void onEventClicked(final String pushId) {
        lock.writeLock().lock();
        try {
            TLog.info(logTag, "onEventClicked: pushId:" + pushId);

            EventStatusStore.executor.execute(new Runnable() {
                @Override
                public void run() {
                    EventStatusStore store = EventStatusStore.getInstance();
                    String[] keys = {EventStatusStore.KEY_IS_CLICKED,
                            EventStatusStore.KEY_LAST_CLICK_TIME};
                    Object[] values = {true, System.currentTimeMillis()};
                    store.writeValues(pushId, keys, values);
                }
            });
        } finally {
            lock.writeLock().unlock();
        }
    }

    void onPushRemoved(String pushId) {
        // Just do nothing.
    }

    void onPushCleared(String pushId) {
        // Just do nothing.
    }

    private boolean isBlocked(LamechEvent event, @NonNull LamechEventStatus status) {
        return false;
    }

    /**
     * Ids are collected under the read lock and removed under the write lock in a second step,
     * with no lock held between the two. An empty list returns before the write lock is taken.
     * Removal touches only the two maps, not the database or the store.
     */
    void removeExpiredEvents() {
        lock.readLock().lock();
        ArrayList<String> ids = new ArrayList<>();
        try {
            for (Map.Entry<String, LamechEvent> entry : eventsById.entrySet()) {
                LamechEventStatus status = statusById.get(entry.getKey());
                if (isBlocked(entry.getValue(), status)) {
                    ids.add(entry.getKey());
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        if (ids.isEmpty()) {
            return;
        }
        lock.writeLock().lock();
        try {
            for (String id : ids) {
                eventsById.remove(id);
                statusById.remove(id);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Runs a Runnable as an AsyncTask and reports to the PushCallback. The result is true when run
     * returns normally and false when it throws any Exception.
     */
    static class EventTask extends AsyncTask<Void, Void, Boolean> {

        private Runnable task;

        private PushCallback callback;

        public EventTask(Runnable task, PushCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyResult(result);
        }

        /**
         * onSuccess fires only for a true result, while onComplete fires in both cases. A
         * RemoteException from the callback is swallowed.
         */
        protected void notifyResult(Boolean result) {
            super.onPostExecute(result);
            if (callback != null) {
                try {
                    if (Boolean.TRUE.equals(result)) {
                        callback.onSuccess();
                    }
                    callback.onComplete();
                } catch (RemoteException e) {
                }
            }

        }

        /**
         * A cancelled task gets only onComplete, never onSuccess.
         */
        @Override
        protected void onCancelled() {
            if (callback != null) {
                try {
                    callback.onComplete();
                } catch (RemoteException e) {
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return runTask(params);
        }

        protected Boolean runTask(Void... params) {
            try {
                task.run();
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * A null target matches everything, and a missing Context matches nothing. Each dimension the
     * target sets must match the current device or settings value, and the first mismatch returns
     * false. Dimensions left null are not checked.
     */
    @VisibleForTesting
    boolean matchesTarget(LamechTarget target) {
        if (target == null) {
            return true;
        }
        Context context = ContextProvider.getInstance().getContext();
        if (context == null) {
            return false;
        }
        Dimension appName = target.getAppName();
        if (appName != null && !DimensionMatcher.matches(appName, CommonSettings.getInstance().getAppName())) {
            return false;
        }

        ComparableDimension appVer = target.getAppVersion();
        if (appVer != null && !DimensionMatcher.matches(appVer, CommonSettings.getInstance().getAppVersion())) {
            return false;
        }

        Dimension pkgName = target.getPackageName();
        if (pkgName != null && !DimensionMatcher.matches(pkgName, context.getPackageName())) {
            return false;
        }

        Dimension chCode = target.getChannelCode();
        if (chCode != null && !DimensionMatcher.matches(chCode, CommonSettings.getInstance().getChannelCode())) {
            return false;
        }

        Dimension devName = target.getDeviceModel();
        if (devName != null && !DimensionMatcher.matches(devName, Build.MODEL)) {
            return false;
        }

        Dimension phoneLang = target.getLanguage();
        if (phoneLang != null && !DimensionMatcher.matches(phoneLang, Locale.getDefault().getLanguage())) {
            return false;
        }

        Dimension maker = target.getManufacturer();
        if (maker != null && !DimensionMatcher.matches(maker, Build.MANUFACTURER)) {
            return false;
        }

        Dimension rcmdChCode = target.getRecommendChannel();
        if (rcmdChCode != null && !DimensionMatcher.matches(rcmdChCode, CommonSettings.getInstance().getRecommendChannel())) {
            return false;
        }

        Dimension dmCode = target.getRegion();
        if (dmCode != null && !DimensionMatcher.matches(dmCode, CommonSettings.getInstance().getRegion().getAbbrev())) {
            return false;
        }

        ComparableDimension sdkSupport = target.getSdkVersion();
        if (sdkSupport != null && !DimensionMatcher.matches(sdkSupport, String.valueOf(Build.VERSION.SDK_INT))) {
            return false;
        }

        // The channel sub-dimensions compare against parts 1 to 3 of the split code; for "X 101
        // 202 303", chid is compared with "101", vvid with "202" and chcid with "303". When the
        // code does not have that shape, the parts fall back to "OEM" and three nulls, so any
        // chid, vvid or chcid that is set is matched against null.
        boolean shouldCheckChannel = target.getChannelChid() != null || target.getChannelVvid() != null || target.getChannelChcid() != null;
        if (shouldCheckChannel) {
            String chCodeValue = CommonSettings.getInstance().getChannelCode();
            String[] chCodes = splitChannelCode(chCodeValue);
            if (chCodes == null) {
                chCodes = new String[]{"OEM", null, null, null};
            }
            Dimension chid = target.getChannelChid();
            if (chid != null && !DimensionMatcher.matches(chid, chCodes[1])) {
                return false;
            }

            Dimension vvid = target.getChannelVvid();
            if (vvid != null && !DimensionMatcher.matches(vvid, chCodes[2])) {
                return false;
            }

            ComparableDimension chcid = target.getChannelChcid();
            if (chcid != null && !DimensionMatcher.matches(chcid, chCodes[3])) {
                return false;
            }
        }

        boolean shouldCheckRcmdChannel = target.getRecommendChid() != null || target.getRecommendVvid() != null || target.getRecommendChcid() != null;
        if (shouldCheckRcmdChannel) {
            String chCodeValue = CommonSettings.getInstance().getRecommendChannel();
            String[] chCodes = splitChannelCode(chCodeValue);
            if (chCodes == null) {
                chCodes = new String[]{"OEM", null, null, null};
            }
            Dimension chid = target.getRecommendChid();
            if (chid != null && !DimensionMatcher.matches(chid, chCodes[1])) {
                return false;
            }

            Dimension vvid = target.getRecommendVvid();
            if (vvid != null && !DimensionMatcher.matches(vvid, chCodes[2])) {
                return false;
            }

            ComparableDimension chcid = target.getRecommendChcid();
            if (chcid != null && !DimensionMatcher.matches(chcid, chCodes[3])) {
                return false;
            }
        }

        Dimension isVip = target.getVip();
        // The VIP flag is compared as the string "1" or "0".
        if (isVip != null && !DimensionMatcher.matches(isVip, CommonSettings.getInstance().isVip() ? "1" : "0")) {
            return false;
        }

        // Both ads versions are checked with matchesVersion instead of matches.
        ComparableDimension adsVersion = target.getAdsVersion();
        if (adsVersion != null && !DimensionMatcher.matchesVersion(adsVersion, CommonSettings.getInstance().getAdsVersion())) {
            return false;
        }

        ComparableDimension adsClientVersion = target.getAdsClientVersion();
        if (adsClientVersion != null && !DimensionMatcher.matchesVersion(adsClientVersion, ClientInfo.getVersion())) {
            return false;
        }

        return true;
    }

    /**
     * Returns the parts only when a split on single spaces gives exactly four parts and parts 1 to
     * 3 each have three characters; otherwise it returns null. A double space yields an empty part
     * and fails the check, and the first part may have any length.
     */
    private String[] splitChannelCode(String chCodeValue) {
        String[] chCodes = chCodeValue.split(" ");
        if (chCodes.length == 4 && chCodes[1].length() == 3 && chCodes[2].length() == 3 && chCodes[3].length() == 3) {
            return chCodes;
        }
        return null;
    }

    /**
     * 获取所有可以在通知棚推送的push信息
     */
    @NonNull
    List<LamechEvent> collectPushableEvents() {
        // Triggered events are taken in statusById order when isAvailable and matchesTarget both
        // pass. Pending events are added afterwards unless the store shows an earlier display or
        // their id was already taken. Pending events that fail the target are recorded as blocked.
        List<LamechEvent> result = new ArrayList<>();
        lock.readLock().lock();
        boolean shouldClearPendings;
        try {
            if (!loaded) {
                return result;
            }
            shouldClearPendings = false;
            List<String> alreadyGot = new ArrayList<>();
            for (Map.Entry<String, LamechEventStatus> entry : statusById.entrySet()) {
                String pushId = entry.getKey();
                TLog.debug(logTag, "checkPush: pushId:" + pushId);
                //  判断push信息是否可以展示
                if (!isAvailable(pushId)) {
                    continue;
                }
                LamechEvent event = eventsById.get(pushId);
                if (matchesTarget(event.getTarget())) {
                    result.add(event);
                    alreadyGot.add(pushId);
                }
            }
            //  从pending列表中取出push
            if (!pendingEvents.isEmpty()) {
                shouldClearPendings = true;
                EventStatusStore historyStore = EventStatusStore.getInstance();
                for (LamechEvent event : pendingEvents) {
                    // 判断对应push是否已经展示过
                    if (historyStore.readInt(event.getPushId(), EventStatusStore.KEY_ALREADY_PROM_TIMES) > 0 || alreadyGot.contains(event.getPushId())) {
                        continue;
                    }
                    if (matchesTarget(event.getTarget())) {
                        result.add(event);
                        alreadyGot.add(event.getPushId());
                    } else {
                        LamechPush.recordEdStatus(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_TARGET, new PushAnalyzeInfo(event));
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        // The pending list is emptied whenever it was non-empty during the scan, skipped and
        // blocked events included, so each pending event is considered once. The clear happens
        // after the read lock is released, because a ReentrantReadWriteLock cannot upgrade a held
        // read lock to the write lock.
        if (shouldClearPendings) {
            lock.writeLock().lock();
            try {
                pendingEvents.clear();
            } finally {
                lock.writeLock().unlock();
            }
        }
        return result;
    }

    void onPushIdUpdated(String oldPushId, String newPushId) {
        // Ignored.
    }

    /**
     * 判断userid是否相等
     */
    @VisibleForTesting
    boolean isSameUser(String eventUserId, String currentUserId) {
        // A null id and "" count as the same user. Any other pair must be equal strings.
        boolean isBothEmpty = TextUtils.isEmpty(eventUserId) && TextUtils.isEmpty(currentUserId);
        return isBothEmpty || TextUtils.equals(eventUserId, currentUserId);
    }

    /**
     * 判断一条push当前是否满足展示要求
     */
    private boolean isAvailable(String pushId) {
        // Requires both an event and a status for the id, a status user that matches the current
        // user, and a current time inside the trigger's validity.
        long currentTimestamp = System.currentTimeMillis();

        EventStatusStore.getInstance();
        LamechEventStatus status = statusById.get(pushId);
        LamechEvent event = eventsById.get(pushId);
        if (status == null || event == null) {
            return false;
        }

        String userId = CommonSettings.getInstance().getUserId(); // current user id
        String eventUserId = status.getUserId();
        // check user
        if (!isSameUser(userId, eventUserId)) {
            TLog.e(logTag, "checkAvaliable: user id is not match, currentUserId:" + userId + ", eventUserId:" + eventUserId);
            return false;
        }

        // 判断是否在有效时间范围内
        if (!isWithinValidity(event.getTrigger().getValidity())) {
            return false;
        }

        // Only events with a trigger are put in eventsById, so getTrigger is not null here. A
        // limit of 0 means one show. A count of -1 skips the limit check; otherwise, for example,
        // 1 show against a limit of 1 holds the push back.
        int alreadyShownTimes = status.getAlreadyPromTimes();
        int totalPromTimes = event.getTrigger().getPromTimes();
        if (totalPromTimes == 0) {
            totalPromTimes = 1;
        }
        long lastPresentTime = status.getLastPresentTs();
        long timespan = event.getTrigger().getInterval();

        TLog.debug(logTag, "checkAvaliable: already:" + alreadyShownTimes + ", promTimes:" + totalPromTimes + " interval:" + timespan + ", currentTime:" + currentTimestamp + ", lastPresentTS:" + lastPresentTime);

        // check show time
        if (alreadyShownTimes != -1 && alreadyShownTimes >= totalPromTimes) {
            return false;
        }
        // The interval is in seconds, compared with a millisecond gap. With interval 60 and a last
        // show 30 s ago the push is held back. A last show time of 0 gives a large gap, so a push
        // never shown passes. The absolute difference also lets a last show time in the future
        // count as a gap.
        if (timespan > 0) {
            //  two show times has an interval, check current date
            if (Math.abs(currentTimestamp - lastPresentTime) > timespan * 1000) {
                TLog.info(logTag, "checkAvaliable: it's time to presentation");
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The cartesian range is a daily window running from the start time to the end time, checked
     * on each day from the start date until the window's end passes the end date. For example,
     * dates D1 to D3 with times 08:00 to 10:00 check three windows, each open at both ends. Days
     * move by a fixed 24 hours. A simple range matches when now lies strictly between its from and
     * to.
     */
    @VisibleForTesting
    boolean isWithinValidity(LamechValidity validity) {
        LamechCartesian ca = validity.getCartesian();
        LamechSimple[] ss = validity.getSimples();
        Date fromDate, toDate;
        long curTimestamp = System.currentTimeMillis();

        if (ca != null) {
            fromDate = DateParser.parse(ca.getFromDate() + " " + ca.getFromTime());
            long fromT = fromDate.getTime();
            long toT = DateParser.parse(ca.getFromDate() + " " + ca.getToTime()).getTime();
            long endT = DateParser.parse(ca.getToDate() + " " + ca.getToTime()).getTime();
            while (toT <= endT) {
                if (curTimestamp > fromT && curTimestamp < toT) {
                    return true;
                }
                fromT += ONE_DAY_MILLIS;
                toT += ONE_DAY_MILLIS;
            }
        }
        if (ss != null) {
            for (LamechSimple simple : ss) {
                fromDate = DateParser.parse(simple.getFrom());
                toDate = DateParser.parse(simple.getTo());
                TLog.debug(logTag, "checkWhetherEventPresentByTime: (seconds) from:" + (fromDate.getTime() / 1000) + ", currentTime:" + (curTimestamp / 1000) + ", to:" + (toDate.getTime() / 1000));
                if (curTimestamp > fromDate.getTime() && curTimestamp < toDate.getTime()) {
                    return true;
                }
            }
        }
        return false;
    }
}
