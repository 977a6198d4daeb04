/*
 * Turns each ACTION_BATTERY_CHANGED broadcast into a percentage kept in a volatile static, which
 * BatteryHolder.getLevel exposes so readers on any thread see the latest value.
 */
package com.daltedex.business.anticheat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level (percent) from ACTION_BATTERY_CHANGED for the anti-cheat upload.
 */
public class BBaseBatteryReceiver extends BroadcastReceiver {

    public static final class BatteryHolder {
        private static volatile int sLevel = -1;

        private BatteryHolder() {
        }

        /**
         * Battery level in percent, -1 before the first broadcast.
         */
        public static int getLevel() {
            return sLevel;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0) {
                // Integer scaling, e.g. level 45 of scale 50 gives 90; a missing level (-1) or a
                // scale of 0 or less keeps the previous value.
                BatteryHolder.sLevel = level * 100 / scale;
            }
        }
    }
}
