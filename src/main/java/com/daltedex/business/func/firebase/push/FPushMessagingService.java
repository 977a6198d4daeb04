/*
 * Routes each incoming Firebase message down one path, in a fixed order. LamechPush gets the first
 * look and claims its own messages. A "polling_msg" mark only reschedules the polling alarm, and
 * everything else goes to FPushUtil. New registration tokens are saved under FPushUtil's
 * preference key.
 */
package com.daltedex.business.func.firebase.push;

import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.lamech.push.LamechPush;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the Firebase messages: Lamech events go to LamechPush, a polling alarm schedules the next one,
 * and the rest become notifications through FPushUtil.
 */
public class FPushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharePreUtils.getInstance().putString(FPushUtil.SHARE_PFS_KEY, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // LamechPush returns false before its worker has started, so such messages fall through to
        // the checks below.
        if (LamechPush.onMessageReceived(message.getData())) {
            return;
        }
        if ("polling_msg".equals(message.getData().get("bbase_mark"))) {
            FirebasePollingHelper.get().schedulePollingAlarm(FirebasePollingHelper.ActionSource.ReceiverPollingMsg);
            return;
        }
        FPushUtil.handleMessage(this, message);
    }
}
