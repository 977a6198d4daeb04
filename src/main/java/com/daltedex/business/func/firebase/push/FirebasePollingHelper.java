/*
 * Keeps one polling alarm message queued on the push backend, due 40 to 59 minutes ahead.
 * schedulePollingAlarm checks the account's Firebase settings and asks the backend for pending
 * alarm messages. Only when none of them is a polling message does scheduleNextPollingAlarm send a
 * new one and store its delay and send time in shared preferences. A single shared instance and
 * the mInQueryAndSchedule flag keep one query-and-send chain in flight, and every terminal
 * callback clears the flag. Both backend calls retry up to three times, 60 seconds apart, while
 * the network is available.
 */
package com.daltedex.business.func.firebase.push;

import android.support.annotation.NonNull;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.push.model.AlarmMessage;
import com.daltedex.business.func.firebase.push.model.AlarmMessageQueryResult;
import com.daltedex.business.func.firebase.push.model.Message;
import com.daltedex.business.func.firebase.push.model.QueryState;
import com.daltedex.business.utils.SharePreUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FirebasePollingHelper {
    /**
     * The alarm delay is INTERVAL_BASIC minutes plus a random 0 to INTERVAL_RANDOM minus one
     * minutes.
     */
    private static final int INTERVAL_BASIC = 40;
    private static final int INTERVAL_RANDOM = 20;
    /**
     * Both preference values are in milliseconds: the delay is stored as delaySeconds × 1000 and
     * the time as System.currentTimeMillis.
     */
    private static final String FIREBASE_POLLING_LAST_DELAY_SECONDS = "firebase_polling_last_delay_seconds";
    private static final String FIREBASE_POLLING_LAST_SCHEDULE_TIME = "firebase_polling_last_schedule_time";
    /**
     * Set while a query or send is outstanding; it is read and written both from the synchronized
     * method and from observer callbacks.
     */
    private boolean mInQueryAndSchedule;

    public static FirebasePollingHelper get() {
        return Holder.INSTANCE;
    }

    /**
     * Requires a Firebase config with both auto-subscribe and polling enabled. A recent schedule
     * only blocks calls from Init. For example, with a stored delay of 3,000,000 ms (50 minutes)
     * and a schedule 30 minutes ago, 1,800,000 < 3,000,000, so Init returns early while
     * SubscribeBasicTopic or ReceiverPollingMsg still query. With nothing stored both values are 0
     * and the check is false.
     */
    public synchronized void schedulePollingAlarm(@NonNull ActionSource actionSource) {
        AccountConfig.FirebaseBean firebaseBean = bbase.account().getFirebase();
        if (firebaseBean == null || !firebaseBean.isAutoSubscribe() || !firebaseBean.isPolling()) {
            return;
        }
        if (mInQueryAndSchedule) {
            return;
        }

        long lastDelaySeconds = SharePreUtils.getInstance().getLong(FIREBASE_POLLING_LAST_DELAY_SECONDS, 0);
        long lastScheduleTime = SharePreUtils.getInstance().getLong(FIREBASE_POLLING_LAST_SCHEDULE_TIME, 0);
        boolean lessThenInterval = System.currentTimeMillis() - lastScheduleTime < lastDelaySeconds;
        bbase.log("FirebasePollingHelper", "schedulePollingAlarm: actionSource " + actionSource);
        bbase.log("FirebasePollingHelper", "schedulePollingAlarm: lastDelaySeconds: " + lastDelaySeconds + " lastScheduleTime: " + lastScheduleTime);
        Map<String, Object> data = new HashMap<>();
        data.put("less_then_interval", lessThenInterval);
        data.put("action_source", actionSource.name());
        // The attempt is recorded before the interval check, so skipped Init calls are counted
        // too.
        bbase.usage().recordNoFireBase("/B/FIREBASE_POLLING_SCHEDULE", data);
        bbase.log("FirebasePollingHelper", "schedulePollingAlarm: lessThenInterval " + lessThenInterval);
        if (lessThenInterval && actionSource == ActionSource.Init) {
            return;
        }
        mInQueryAndSchedule = true;
        bbase.fpush().queryAlarmMessage(QueryState.PENDING)
                .retryWhen(new RetryWithDelayFunction(3, 60))
                .subscribe(new EmptyObserverImpl<AlarmMessageQueryResult>() {
                    @Override
                    public void onNext(AlarmMessageQueryResult value) {
                        // A null task list counts as having no pending polling message, so a new
                        // alarm gets scheduled.
                        boolean shouldSchedule = !hasPollingMessagePending(value.getTasks());
                        bbase.log("FirebasePollingHelper", "shouldSchedule: " + shouldSchedule);
                        if (shouldSchedule) {
                            scheduleNextPollingAlarm();
                        } else {
                            mInQueryAndSchedule = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mInQueryAndSchedule = false;
                    }
                });
    }

    /**
     * The flag stays set from the query until this send finishes; preferences are written only
     * when the backend reports success.
     */
    private void scheduleNextPollingAlarm() {
        AlarmMessage nextAlarm = Message.createAlarmMessageForPolling(getNextAlarmTime());
        final long delaySeconds = nextAlarm.getDelaySeconds();
        bbase.log("FirebasePollingHelper", "scheduleNextPollingAlarm: " + delaySeconds);
        bbase.fpush().sendAlarmMessage(nextAlarm)
                .retryWhen(new RetryWithDelayFunction(3, 60))
                .subscribe(new EmptyObserverImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean value) {
                        mInQueryAndSchedule = false;
                        if (value) {
                            SharePreUtils.getInstance().putLong(FIREBASE_POLLING_LAST_DELAY_SECONDS, delaySeconds * 1000);
                            SharePreUtils.getInstance().putLong(FIREBASE_POLLING_LAST_SCHEDULE_TIME, System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mInQueryAndSchedule = false;
                    }
                });
    }

    /**
     * Example: a draw of 7 gives now + 40 min + 7 min, which is 2,820,000 ms ahead; results range
     * from 40 to 59 minutes.
     */
    private long getNextAlarmTime() {
        long timeMillis = new Random().nextInt(INTERVAL_RANDOM) * 60 * 1000L;
        return System.currentTimeMillis() + INTERVAL_BASIC * 60 * 1000L + timeMillis;
    }

    /**
     * Only tasks that are both in the PENDING state and tagged with bbase_mark "polling_msg"
     * count; other pending alarms do not block scheduling.
     */
    private boolean hasPollingMessagePending(List<AlarmMessageQueryResult.Task> tasks) {
        if (tasks == null) return false;
        for (AlarmMessageQueryResult.Task task : tasks) {
            if (task.getState() == QueryState.PENDING.getState()) {
                if (task.getData() != null && "polling_msg".equals(task.getData().get("bbase_mark"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private FirebasePollingHelper() {
    }

    public enum ActionSource {
        Init, SubscribeBasicTopic, ReceiverPollingMsg
    }

    /**
     * Class initialisation of Holder creates the single instance lazily, on the first call to get.
     */
    static class Holder {
        static final FirebasePollingHelper INSTANCE = new FirebasePollingHelper();
    }
}
