/*
 * Receives callbacks from the Tencent XG push SDK. On a successful registration it compares the
 * reported account token with the one saved under the "XINGE" settings key, and when the token is
 * new or not yet marked as sent, it sends an unbind command, stores the token, then sends a bind
 * command through PigeonSender. Text messages are wrapped in XingePushMessage and passed to the
 * PresentManager's push message handler, while the remaining callbacks do nothing.
 */
package com.daltedex.presentation.service;

import android.content.Context;
import android.util.Log;

import com.daltedex.push.PigeonSender;
import com.daltedex.pigeon.push.message.PushCommand;
import com.daltedex.push.XingePushMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class PushReceiver extends XGPushBaseReceiver {

    public static final String pushMessageTrigger = "push_message_trigger";
    public static final String updatePushMessage = "update_push_message";

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        if (context != null
                && result != null) {
            // Only an error code of 0 is handled; any other registration result is ignored.
            if (errorCode == 0) {
                if (PresentManager.DEBUG) {
                    Log.i("scyuan", "on Register Xinge account token: " + result.getAccount());
                }
                String token = result.getAccount();
                // A token differing from the saved one clears the sent flag, which forces the else
                // branch below to rebind.
                if (!token.equals(PresentManager.getInstance().getSettings().getString("XINGE"))) {
                    if (PresentManager.DEBUG) {
                        Log.i("scyuan", "account token has been changed");
                    }

                    //new token, haven't send to server
                    PresentManager.getInstance().getSettings().putBoolean("XINGE", false);
                }

                // A true flag means this token was already bound, so nothing is sent again.
                if (PresentManager.getInstance().getSettings().getBoolean("XINGE")) {
                    if (PresentManager.DEBUG) {
                        Log.i("scyuan", "has send to server");
                    }
                } else {
                    //first unbind
                    PushCommand unbind = new PushCommand("unbind");
                    // Unbind goes out before the new token is saved and bind after it, keeping
                    // that order for every rebind.
                    PigeonSender.getInstance().send(unbind);

                    //then store the token and bind
                    PresentManager.getInstance().getSettings().putString("XINGE", token);
                    PushCommand bind = new PushCommand("bind");
                    PigeonSender.getInstance().send(bind);
                }
            }
        }
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	@Override
	public void a(Context context, int errorCode, String tagName) {
	}

    @Override
    public void b(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (context != null && message != null) {
            String data = message.getContent();
            if (PresentManager.DEBUG) {
                Log.i("scyuan", "msg" + data);
            }

            // The raw message content string is the only input the wrapper receives.
            XingePushMessage resentMsg = new XingePushMessage(data);
            PresentManager.getInstance().getPushMessageHandler().handleMessage(resentMsg);
        }
    }

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
	}


}
