package com.daltedex.business.func.firebase.push;

import android.content.Intent;
import android.support.annotation.DrawableRes;

import com.daltedex.business.func.firebase.push.model.AlarmMessage;
import com.daltedex.business.func.firebase.push.model.AlarmMessageQueryResult;
import com.daltedex.business.func.firebase.push.model.PushMessage;
import com.daltedex.business.func.firebase.push.model.QueryState;

import io.reactivex.Observable;

/**
 * Firebase push: topic subscription on the push server, peer messages, receiver settings, alarm messages
 * and the notifications' clicks.
 */
public interface FPushManager {
    void init();

    void destroy();

    void setNotificationIcon(@DrawableRes int iconId);

    Observable<Boolean> subscribeBasicTopic();

    Observable<Boolean> sendMessage(PushMessage pushMessage);

    Observable<Boolean> queryReceiverSetting();

    Observable<Boolean> modifyReceiverSetting(boolean openNotification);

    Observable<Boolean> sendAlarmMessage(AlarmMessage alarmMessage);

    /**
     * queryState selects which alarms are listed: pending, sent or revoked.
     */
    Observable<AlarmMessageQueryResult> queryAlarmMessage(QueryState queryState);

    /**
     * taskId is the int task_id the server gives for an alarm task.
     */
    Observable<Boolean> revokeAlarmMessage(int taskId);

    /**
     * Counts a launch from a push notification; call from the launch and base activities.
     */
    void recordEnterIfNeed(Intent intent);

    void setFirebasePushAssist(FirebasePushAssist firebasePushAssist);

    FirebasePushAssist getFirebasePushAssist();

    void doTest();

    void refreshFirebaseToken();
}
