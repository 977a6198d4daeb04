// Stand-in for the Xinge (Tencent XG) push SDK's XGPushManager (not served): registerPush registers
// the app's access id (string resource xg_access_id) with the stand-in push server
// (stubs/backend/PushServer, system property "fcm.server") as app id "xg:ACCESS_ID", keeps the token,
// tells the app's XGPushBaseReceiver (the manifest's receiver that extends it) the result, and then
// hands it each message sent to the token as a text message (its data's "content").
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import standin.push.PushQueue;

public class XGPushManager {
    private static PushQueue queue;
    private static Context queueApp;

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
        final Context app = context.getApplicationContext();
        final String accessId = app.getString(app.getResources().getIdentifier("xg_access_id", "string", app.getPackageName()));
        new Thread(() -> {
            PushQueue pushQueue;
            synchronized (XGPushManager.class) {
                if (queue == null || queueApp != app) {
                    if (queue != null) {
                        queue.stop();
                    }
                    queue = new PushQueue(app, "xg_stand_in", "xg:" + accessId);
                    queueApp = app;
                }
                pushQueue = queue;
            }
            Intent result = new Intent(XGPushBaseReceiver.ACTION_REGISTER);
            try {
                result.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0)
                        .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, pushQueue.token(app.getPackageName()));
            } catch (Exception e) {
                result.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, -1);
            }
            deliver(app, result);
            pushQueue.startReceiving("xg-stand-in", (JSONObject message) -> {
                JSONObject data = message.optJSONObject("data");
                deliver(app, new Intent(XGPushBaseReceiver.ACTION_MESSAGE)
                        .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, data == null ? null : data.optString("content", null)));
            });
        }, "xg-register-stand-in").start();
    }

    /**
     * Hands the intent to the app's receiver on the main thread, as the system delivers a broadcast; none once
     * another application has registered (a new process: this one's result or message is not for it).
     */
    private static void deliver(final Context app, final Intent intent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (XGPushManager.class) {
                if (queueApp != app) {
                    return;
                }
            }
            try {
                // Receivers are found in the manifest and called directly, not through a
                // broadcast, so their intent filters and permissions play no part here.
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
                for (ActivityInfo receiver : info.receivers == null ? new ActivityInfo[0] : info.receivers) {
                    Class<?> type = Class.forName(receiver.name);
                    if (XGPushBaseReceiver.class.isAssignableFrom(type)) {
                        ((XGPushBaseReceiver) type.newInstance()).onReceive(app, intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
