/*
 * Manages device registration for push messages on a backend server and the Firebase token behind
 * it. At init it compares the app version code and the last successfully subscribed token, both
 * kept in shared preferences, and then refreshes the token, only schedules polling, or subscribes
 * to the basic topics. A static main-looper Handler makes follow-up subscription attempts one and
 * ten minutes later, and persists a done flag for each. Each server call is built with Retrofit
 * and passed through transformToBoolean or wrapperResult and then wrapperBasic, which turn
 * non-zero error codes into errors, switch threads and record usage events. One instance is
 * created lazily and handed to bbase.Ext.
 */
package com.daltedex.business.func.firebase.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.FirebaseInfoUtils;
import com.daltedex.business.func.firebase.push.api.FirebasePushAPI;
import com.daltedex.business.func.firebase.push.exception.ResultWrapperException;
import com.daltedex.business.func.firebase.push.model.AlarmMessage;
import com.daltedex.business.func.firebase.push.model.AlarmMessageQueryResult;
import com.daltedex.business.func.firebase.push.model.BaseResult;
import com.daltedex.business.func.firebase.push.model.PushMessage;
import com.daltedex.business.func.firebase.push.model.PushSettingResult;
import com.daltedex.business.func.firebase.push.model.QueryState;
import com.daltedex.business.func.firebase.push.model.SubscribeRequestBody;
import com.daltedex.business.func.firebase.push.model.SubscribeResult;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.business.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class FPushManagerImpl implements FPushManager {
    private static final String TAG = "FPushManagerImpl";

    /**
     * Record labels that name each API call in usage events, both for precondition failures and in
     * the wrapper chain.
     */
    private static final String VALUE_SUBSCRIBE_TOPIC = "SUBSCRIBE_TOPIC";
    private static final String VALUE_SEND_MESSAGE = "SEND_MESSAGE";
    private static final String VALUE_QUERY_RECEIVER_SETTING = "QUERY_RECEIVER_SETTING";
    private static final String VALUE_MODIFY_RECEIVER_SETTING = "MODIFY_RECEIVER_SETTING";
    private static final String VALUE_SEND_ALARM_MESSAGE = "SEND_ALARM_MESSAGE";
    private static final String VALUE_SEND_ALARM_POLLING_MESSAGE = "SEND_ALARM_POLLING_MESSAGE";
    private static final String VALUE_QUERY_ALARM_MESSAGE = "QUERY_ALARM_MESSAGE";
    private static final String VALUE_REVOKE_ALARM_MESSAGE = "REVOKE_ALARM_MESSAGE";
    /**
     * Set from outside through setFirebasePushAssist and may stay null; it is used only when a
     * clicked notification carries a mark.
     */
    private FirebasePushAssist mFirebasePushAssist;

    @Override
    public void init() {
        // Subscription work starts only when the account has a Firebase config and that config
        // enables auto-subscribe; otherwise init does nothing.
        if (bbase.account().getFirebase() != null && bbase.account().getFirebase().isAutoSubscribe()) {
            doFirebaseSubscribe();
        }
    }


    /**
     * Defaults to true, so the first run that reaches the subscribe branch posts the two delayed
     * attempts; the flag is then persisted as false and they are never posted that way again.
     */
    private static final String SP_KEY_SUBSCRIBE_TOPIC_FREQUENT = "subscribe_topic_frequent";
    private static final String SP_KEY_SUBSCRIBE_TOPIC_INITIATIVE_ON_ONE_MINUTE = "subscribe_topic_initiative_on_one_minute";
    private static final String SP_KEY_SUBSCRIBE_TOPIC_INITIATIVE_ON_TEN_MINUTES = "subscribe_topic_initiative_on_ten_minutes";
    private static final String SP_KEY_FPUSH_VERSION_RECORD = "fpush_version_record";
    private static final String SP_KEY_SUBSCRIBE_TOPIC_LAST_SUCCESS_FIREBASE_TOKEN = "subscribe_topic_last_success_firebase_token";

    /**
     * Time of the most recent subscription attempt. subscribeTopicForFixReferrer measures from it
     * to decide whether a delayed attempt was missed.
     */
    private static final String SP_KEY_FPUSH_LAST_SUBSCRIBE_TOPIC_INITIATIVE_TIME = "fpush_last_subscribe_topic_initiative_time";
    /**
     * Handler message codes, which also tell the one-minute attempt apart from the ten-minute one.
     */
    private static final int SUBSCRIBE_TOPIC_INITIATIVE_ON_ONE_MINUTE = 1000;
    private static final int SUBSCRIBE_TOPIC_INITIATIVE_ON_TEN_MINUTES = 1010;

    private void doFirebaseSubscribe() {
        int currVersionCode = Utils.getVersionCode(bbase.app());
        int recordedVersionCode = SharePreUtils.getInstance().getInt(SP_KEY_FPUSH_VERSION_RECORD, 0);
        // A recorded value of 0 means no version was stored yet, so a first run is not treated as
        // an upgrade. For example, recorded 120 and current 121 refreshes the token instead of
        // subscribing.
        if (recordedVersionCode != 0 && recordedVersionCode != currVersionCode) {
            bbase.log(TAG, "RefreshFirebaseTokenService");
            refreshFirebaseToken();
        } else {
            // If the token from the last successful subscription equals the current token, the
            // device is already subscribed for it and only the polling alarm is scheduled.
            String firebaseTokenCache = SharePreUtils.getInstance().getString(SP_KEY_SUBSCRIBE_TOPIC_LAST_SUCCESS_FIREBASE_TOKEN, null);
            String firebaseTokenNow = FirebaseInfoUtils.getFirebaseToken();
            if (!TextUtils.isEmpty(firebaseTokenCache) && firebaseTokenCache.equals(firebaseTokenNow)) {
                TokenProvider.tokenVaildAction(()->FirebasePollingHelper.get().schedulePollingAlarm(FirebasePollingHelper.ActionSource.Init));
            } else {
                TokenProvider.tokenVaildAction(()->{
                    // The attempt time is written before the request, so catch-up checks on later
                    // starts measure from this attempt.
                    SharePreUtils.getInstance().putLong(SP_KEY_FPUSH_LAST_SUBSCRIBE_TOPIC_INITIATIVE_TIME, System.currentTimeMillis());
                    subscribeBasicTopic().subscribe(new EmptyObserverImpl());

                    // 首次冷启动后的两个主动sub尝试，修复referrer
                    if (SharePreUtils.getInstance().getBoolean(SP_KEY_SUBSCRIBE_TOPIC_FREQUENT, true)) {
                        // The flag is cleared before posting, so the delayed attempts are set up
                        // once per stored preference state, even if this block runs again.
                        SharePreUtils.getInstance().putBoolean(SP_KEY_SUBSCRIBE_TOPIC_FREQUENT, false);
                        // 一分钟之后尝试一次
                        mHandler.sendEmptyMessageDelayed(SUBSCRIBE_TOPIC_INITIATIVE_ON_ONE_MINUTE, 60000);
                        // 十分钟之后尝试一次
                        mHandler.sendEmptyMessageDelayed(SUBSCRIBE_TOPIC_INITIATIVE_ON_TEN_MINUTES, 600000);
                    }
                });
            }
        }

        // The version is stored after every branch, so the next start compares against this run's
        // version.
        SharePreUtils.getInstance().putInt(SP_KEY_FPUSH_VERSION_RECORD, currVersionCode);
        // Runs on every call whatever branch was taken, so a delayed attempt lost when an earlier
        // process ended can be posted again now.
        subscribeTopicForFixReferrer();
    }

    /**
     * Re-posts at most one missed attempt at once, chosen by the time since the last attempt.
     * Example: 15 minutes with the ten-minute flag unset posts the ten-minute attempt; 5 minutes
     * with the one-minute flag unset posts the one-minute attempt; under a minute, or no stored
     * time, posts nothing.
     */
    private void subscribeTopicForFixReferrer() {
        boolean isSubWith1MinDone = SharePreUtils.getInstance().getBoolean(SP_KEY_SUBSCRIBE_TOPIC_INITIATIVE_ON_ONE_MINUTE, false);
        boolean isSubWith10MinDone = SharePreUtils.getInstance().getBoolean(SP_KEY_SUBSCRIBE_TOPIC_INITIATIVE_ON_TEN_MINUTES, false);
        long lastTime = SharePreUtils.getInstance().getLong(SP_KEY_FPUSH_LAST_SUBSCRIBE_TOPIC_INITIATIVE_TIME, 0);
        if (lastTime != 0 && (System.currentTimeMillis() - lastTime) > 10 * 60 * 1000) {
            if (!isSubWith10MinDone) mHandler.sendEmptyMessage(SUBSCRIBE_TOPIC_INITIATIVE_ON_TEN_MINUTES);
        } else if (lastTime != 0 && (System.currentTimeMillis() - lastTime) > 1 * 60 * 1000) {
            if (!isSubWith1MinDone) mHandler.sendEmptyMessage(SUBSCRIBE_TOPIC_INITIATIVE_ON_ONE_MINUTE);
        }
    }

    /**
     * Static and bound to the main looper, so posted attempts run on the main thread and are not
     * tied to any instance; it reaches the manager through bbase.fpush().
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Written for every message before the switch, so each attempt, successful or not,
            // resets the reference time used by the catch-up check.
            SharePreUtils.getInstance().putLong(SP_KEY_FPUSH_LAST_SUBSCRIBE_TOPIC_INITIATIVE_TIME, System.currentTimeMillis());
            switch (msg.what) {
                case SUBSCRIBE_TOPIC_INITIATIVE_ON_ONE_MINUTE:
                    bbase.fpush().subscribeBasicTopic().subscribe(success -> {
                        if (success) {
                            // The done flag is set only when the chain emits true; errors are only
                            // printed, so a failed attempt can be re-posted by a later catch-up
                            // check.
                            SharePreUtils.getInstance().putBoolean(SP_KEY_SUBSCRIBE_TOPIC_INITIATIVE_ON_ONE_MINUTE, true);
                        }
                    }, e -> {
                        e.printStackTrace();
                    });
                    break;
                case SUBSCRIBE_TOPIC_INITIATIVE_ON_TEN_MINUTES:
                    bbase.fpush().subscribeBasicTopic().subscribe(success -> {
                        if (success) {
                            SharePreUtils.getInstance().putBoolean(SP_KEY_SUBSCRIBE_TOPIC_INITIATIVE_ON_TEN_MINUTES, true);
                        }
                    }, e -> {
                        e.printStackTrace();
                    });
                    break;
            }
        }
    };

    /**
     * Created lazily with double-checked locking on lock.
     */
    private static FPushManagerImpl sInstance;
    public static final Object lock = new Object();

    @Override
    public void destroy() {

    }

    @Override
    public void setNotificationIcon(@DrawableRes int iconId) {
        FPushUtil.icon = iconId;
    }

    /**
     * The instance is built at most once, but every call hands it to bbase.Ext again.
     */
    public static void registerInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new FPushManagerImpl();
                }
            }
        }

        bbase.Ext.setFPushManager(sInstance);
    }

    @Override
    public Observable<Boolean> subscribeBasicTopic() {
        // The body must carry a non-empty Firebase id and token; otherwise no request is sent and
        // an error is returned.
        SubscribeRequestBody subscribeRequestBody = SubscribeRequestBody.createSubscribeRequestBody();
        if (!TextUtils.isEmpty(subscribeRequestBody.getFirebaseId()) && !TextUtils.isEmpty(subscribeRequestBody.getFirebaseToken())) {
            return transformToBoolean(VALUE_SUBSCRIBE_TOPIC, RetrofitManager.getInstance().getRetrofit().
                    create(FirebasePushAPI.class).
                    subscribeTopic(subscribeRequestBody).
                    map(new Function<SubscribeResult, BaseResult>() {
                        @Override
                        public BaseResult apply(SubscribeResult subscribeResult) throws Exception {
                            // When the body does not ask for client-side subscription, the server
                            // result passes through unchanged and no local topic subscription
                            // happens.
                            if (!subscribeRequestBody.isSubOnClient()) {
                                return subscribeResult;
                            }

                            if (subscribeResult != null) {
                                List<String> topics = subscribeResult.getTopics();
                                if (topics != null) {
                                    for (String topic : topics) {
                                        // Subscribes this client to each topic the server
                                        // returned; a null result or a null topic list subscribes
                                        // to nothing.
                                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                                    }
                                }
                            }

                            return subscribeResult;
                        }
                    }).
                    doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // When the request stream completes, the current token is cached as
                            // the last successful one, which makes the next start take the
                            // polling-only branch, and a polling alarm is scheduled.
                            SharePreUtils.getInstance().putString(SP_KEY_SUBSCRIBE_TOPIC_LAST_SUCCESS_FIREBASE_TOKEN, FirebaseInfoUtils.getFirebaseToken());
                            FirebasePollingHelper.get().schedulePollingAlarm(FirebasePollingHelper.ActionSource.SubscribeBasicTopic);
                        }
                    }));
        } else {
            // A precondition failure records its own fail event with the label and "precondition".
            // The returned error never goes through wrapperBasic, so no request event is recorded
            // for it.
            Map map = new HashMap();
            map.put("record", VALUE_SUBSCRIBE_TOPIC);
            map.put("error_msg", "precondition");
            bbase.usage().recordNoFireBase("/B/FIREBASE_API_REQUEST_FAIL", map);
            return Observable.error(new IllegalAccessException("fail on precondition. " + subscribeRequestBody));
        }
    }

    @Override
    public Observable<Boolean> sendMessage(PushMessage pushMessage) {
        // Needs a non-null message that has both a Firebase id and a receiver id.
        if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getFirebaseId()) && !TextUtils.isEmpty(pushMessage.getReceiverId())) {
            return transformToBoolean(VALUE_SEND_MESSAGE, RetrofitManager.getInstance().getRetrofit().
                    create(FirebasePushAPI.class).
                    sendMessage(pushMessage));
        } else {
            Map map = new HashMap();
            map.put("record", VALUE_SEND_MESSAGE);
            map.put("error_msg", "precondition");
            bbase.usage().recordNoFireBase("/B/FIREBASE_API_REQUEST_FAIL", map);
            return Observable.error(new IllegalAccessException("fail on precondition. " + pushMessage));
        }
    }

    @Override
    public Observable<Boolean> queryReceiverSetting() {
        Map<String, Object> params = new HashMap<>();
        // The firebase_id parameter is filled with the Firebase project id.
        params.put("firebase_id", FirebaseInfoUtils.getProjectId());
        return transformToBoolean(VALUE_QUERY_RECEIVER_SETTING, RetrofitManager.getInstance().getRetrofit().
                create(FirebasePushAPI.class).
                queryReceiverSetting(RetrofitManager.getRequestBody(params)));
    }

    @Override
    public Observable<Boolean> modifyReceiverSetting(boolean openNotification) {
        Map<String, Object> params = new HashMap<>();
        params.put("firebase_id", FirebaseInfoUtils.getProjectId());
        // true maps to p2p_forbidden 0 and false maps to 1. If the API returns a
        // PushSettingResult, transformToBoolean emits the inverse of its forbidden state.
        params.put("p2p_forbidden", openNotification ? 0 : 1);
        return transformToBoolean(VALUE_MODIFY_RECEIVER_SETTING, RetrofitManager.getInstance().getRetrofit().
                create(FirebasePushAPI.class).
                modifyReceiverSetting(RetrofitManager.getRequestBody(params)));
    }

    @Override
    public Observable<Boolean> sendAlarmMessage(AlarmMessage alarmMessage) {
        // The message must be non-null and have a data map. A "polling_msg" mark changes only the
        // record label used in logs and usage events.
        String bbaseMark = (String) alarmMessage.getData().get("bbase_mark");
        String record = VALUE_SEND_ALARM_MESSAGE;
        if ("polling_msg".equals(bbaseMark)) {
            record = VALUE_SEND_ALARM_POLLING_MESSAGE;
        }

        bbase.log(TAG, "sendAlarmMessage: " + record);

        return transformToBoolean(record, RetrofitManager.getInstance().getRetrofit().
                create(FirebasePushAPI.class).
                sendAlarmMessage(alarmMessage));
    }

    @Override
    public Observable<AlarmMessageQueryResult> queryAlarmMessage(QueryState queryState) {
        Map<String, Object> params = new HashMap<>();
        params.put("state", queryState.getState());
        // Goes through wrapperResult so the caller gets the typed query result instead of a
        // Boolean.
        return wrapperResult(VALUE_QUERY_ALARM_MESSAGE, RetrofitManager.getInstance().getRetrofit().
                create(FirebasePushAPI.class).
                queryAlarmMessage(RetrofitManager.getRequestBody(params)));
    }

    @Override
    public Observable<Boolean> revokeAlarmMessage(int taskId) {
        Map<String, Object> params = new HashMap<>();
        // The task id is sent as the only body parameter.
        params.put("task_id", taskId);
        return transformToBoolean(VALUE_REVOKE_ALARM_MESSAGE, RetrofitManager.getInstance().getRetrofit().
                create(FirebasePushAPI.class).
                revokeAlarmMessage(RetrofitManager.getRequestBody(params)));
    }

    @Override
    public void recordEnterIfNeed(Intent intent) {
        // A null intent, or one without a non-empty bbase_mark extra, is not counted as a
        // notification click. The usage event is recorded before the assist, if any, is told.
        if (intent == null) {
            return;
        }

        String bbaseMark = intent.getStringExtra("bbase_mark");
        if (!TextUtils.isEmpty(bbaseMark)) {
            bbase.usage().recordNoFireBase("/B/FIREBASE_NOTIFICATION_CLICK", bbaseMark);
            if (mFirebasePushAssist != null) {
                mFirebasePushAssist.recordNotificationClick(intent);
            }
        }
    }

    @Override
    public void setFirebasePushAssist(FirebasePushAssist firebasePushAssist) {
        mFirebasePushAssist = firebasePushAssist;
    }

    @Override
    public FirebasePushAssist getFirebasePushAssist() {
        return mFirebasePushAssist;
    }

    @Override
    public void doTest() {
    }


    @Override
    public void refreshFirebaseToken() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // This runs on the single scheduler, off the main thread, because deleting the
                // instance id and fetching a new token both block. The Observable never emits or
                // completes; the subscription only triggers this work.
                bbase.usage().recordNoFireBase("/B/FIREBASE_TRIGGER_REFRESH_TOKEN", "");
                // Deleting the instance id invalidates the current token, and getToken then
                // requests a new one, so a later token comparison in doFirebaseSubscribe no longer
                // matches the cached value.
                FirebaseInstanceId.getInstance().deleteInstanceId();
                FirebaseInstanceId.getInstance().getToken();
            }
        }).subscribeOn(Schedulers.single()).subscribe(new EmptyObserverImpl());
    }

    /**
     * A null result or a non-zero error code becomes a ResultWrapperException. A PushSettingResult
     * maps to the inverse of its forbidden flag, and any other result maps to true. Because
     * doOnNext records by that Boolean, a forbidden setting with error code 0 is recorded as a
     * fail even though the call succeeded.
     */
    private <T extends BaseResult> Observable<Boolean> transformToBoolean(final String record,
                                                                 Observable<T> upstream) {
        return wrapperBasic(upstream.flatMap(new Function<T, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(final T baseResult) throws Exception {
                if (baseResult == null || baseResult.getErrorCode() != 0) {
                    return Observable.error(new ResultWrapperException(baseResult));
                }

                if (bbase.isDebug()) {
                    Log.i(TAG, VALUE_SEND_ALARM_MESSAGE + " success: " + baseResult);
                }

                if (baseResult instanceof PushSettingResult) {
                    return Observable.just(!((PushSettingResult) baseResult).isForbidden());
                } else {
                    return Observable.just(true);
                }
            }
        }).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (result) {
                    bbase.usage().recordNoFireBase("/B/FIREBASE_API_REQUEST_SUCCESS", record);
                } else {
                    bbase.usage().recordNoFireBase("/B/FIREBASE_API_REQUEST_FAIL", record);
                }
            }
        }), record);
    }

    /**
     * Uses the same error-code gate as transformToBoolean but emits the result itself. Since the
     * flatMap already turned null and non-zero codes into errors, each item that reaches doOnNext
     * records a success.
     */
    private <T extends BaseResult> Observable<T> wrapperResult(final String record,
                                                      Observable<T> upstream) {
        return wrapperBasic(upstream.flatMap(new Function<T, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(final T baseResult) throws Exception {
                if (baseResult == null || baseResult.getErrorCode() != 0) {
                    return Observable.error(new ResultWrapperException(baseResult));
                }

                if (bbase.isDebug()) {
                    Log.i(TAG, VALUE_QUERY_ALARM_MESSAGE + " success: " + baseResult);
                }

                return Observable.just(baseResult);
            }
        }).doOnNext(new Consumer<BaseResult>() {
            @Override
            public void accept(BaseResult result) throws Exception {
                if (result != null && result.getErrorCode() == 0) {
                    bbase.usage().recordNoFireBase("/B/FIREBASE_API_REQUEST_SUCCESS", record);
                } else {
                    bbase.usage().recordNoFireBase("/B/FIREBASE_API_REQUEST_FAIL", record);
                }
            }
        }), record);
    }

    /**
     * The request runs on the io scheduler and is observed on the Android main thread.
     * Every subscription records one request event, and every error records one failure with a
     * code and message when they can be taken from the exception.
     */
    private <T> Observable<T> wrapperBasic(Observable<T> upstream, final String record) {
        // doOnSubscribe records the request on the subscribing thread. doOnError comes after
        // observeOn, so failure events are recorded on the main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        bbase.usage().recordNoFireBase("/B/FIREBASE_API_REQUEST", record);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Map map = new HashMap();
                        map.put("record", record);
                        // A ResultWrapperException with a null result adds only the record label
                        // to the map, with no message or code.
                        if (throwable instanceof ResultWrapperException) {
                            BaseResult baseResult = ((ResultWrapperException) throwable).getBaseResult();
                            if (baseResult != null) {
                                map.put("error_msg", baseResult.getMessage());
                                map.put("error_code", baseResult.getErrorCode());

                                if (bbase.isDebug()) {
                                    Log.i(TAG, record + " failure: " + baseResult);
                                }
                            }

                        } else if (throwable instanceof HttpException) {
                            // HTTP failures report the HTTP status code and message.
                            HttpException httpException = (HttpException) throwable;
                            map.put("error_msg", httpException.message());
                            map.put("error_code", httpException.code());

                            if (bbase.isDebug()) {
                                Log.i(TAG, record + " Failed: " + httpException.code() + " " + httpException.message());
                            }

                        } else {
                            // Any other throwable, such as a network IOException, reports only its
                            // message and no error code.
                            map.put("error_msg", throwable.getMessage());

                            if (bbase.isDebug()) {
                                Log.i(TAG, record + " Failed: " + throwable.getMessage());
                            }
                        }
                        bbase.usage().recordNoFireBase("/B/FIREBASE_API_REQUEST_FAIL", map);
                    }
                });
    }
}
