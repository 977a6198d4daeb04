/*
 * Schedules data refreshes on the same config looper the loader uses. scheduleUpdate posts an
 * update message, either immediately or after a random delay, and the handler then calls
 * DataManager.update. scheduleDelayedUpdate posts a separate message after an exact delay, which
 * updates from the manager's update URL. RuntimeExceptions from the handler are rethrown only in
 * debug builds.
 */
package com.daltedex.presentation.service.config;

import android.app.AlarmManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.daltedex.net.data.DataManager;
import com.daltedex.presentation.service.PresentManager;

import java.util.Random;

public class PresentConfigUpdater {

    private static final String TAG = "PresentConfigUpdater";

    private static final int MSG_UPDATE = 1;
    private static final int MSG_DELAYED_UPDATE = 2;

    private Handler handler = new Handler(ConfigThreads.thread.getLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                // These are independent checks, but each message code matches at most one of them.
                if (msg.what == MSG_UPDATE) {
                    runUpdate();
                }

                if (msg.what == MSG_DELAYED_UPDATE) {
                    runDelayedUpdate();
                }

            } catch (RuntimeException e) {
                if (PresentManager.DEBUG) throw e;
            }
            super.handleMessage(msg);
        }

        private void runUpdate() {
            if (PresentManager.DEBUG) Log.d(TAG, "PresentUpdater update in thread");
            DataManager.getInstance().update();
        }

        private void runDelayedUpdate() {
            if (PresentManager.DEBUG) Log.d(TAG, "PresentUpdater update in thread");
            DataManager.getInstance().update(PresentManager.getInstance().getUpdateUrl());
        }

    };

    public void requestUpdate() {
        scheduleUpdate(false);
    }

    /**
     * Still posts MSG_UPDATE; only its send time is randomized, unlike scheduleDelayedUpdate.
     */
    public void requestDelayedUpdate() {
        scheduleUpdate(true);
    }

    /**
     * With delay, the wait is drawn uniformly from zero up to but not including delayTime ms.
     * delayTime is the settings interval when positive and one hour otherwise, including on
     * RemoteException. For example, a draw of 1800000 from the hour default logs 30.0 minutes.
     */
    public void scheduleUpdate(boolean delay) {
        Message msg = handler.obtainMessage(MSG_UPDATE);
        if (delay) {
            long delayTime = AlarmManager.INTERVAL_HOUR;
            try {
                long interval = PresentManager.getInstance().getSettings().getUpdateInterval();
                if (interval > 0) {
                    delayTime = interval;
                }
            } catch (RemoteException ignored) {

            }
            int delayMillis = new Random().nextInt((int) delayTime);
            Log.i(TAG, "delay time: " + delayMillis / 1000.0f / 60);
            handler.sendMessageDelayed(msg, delayMillis);
        } else {
            Log.i(TAG, "delay time: 0");
            handler.sendMessage(msg);
        }
    }

    /**
     * Uses the exact millis with no randomization, and its message triggers the URL-based update.
     */
    public void scheduleDelayedUpdate(int millis) {
        Message msg = handler.obtainMessage(MSG_DELAYED_UPDATE);
        handler.sendMessageDelayed(msg, millis);
    }

}
