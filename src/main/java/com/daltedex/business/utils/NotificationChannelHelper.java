/*
 * Gives the id of the framework's single notification channel. On Android O and above, it creates
 * the channel the first time it is asked for, if the system does not already have it.
 */
package com.daltedex.business.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.daltedex.business.R;
import com.daltedex.business.bbase;

public final class NotificationChannelHelper {
    private static final String DEFAULT_CHANNEL_ID = "bbase_default";

    private NotificationChannelHelper() {
    }

    /**
     * The framework's notification channel, made on first use where the system has channels.
     */
    public static String getDefaultChannelId() {
        // Below Android O there are no channels, so only the id is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) bbase.app().getSystemService(Context.NOTIFICATION_SERVICE);
            // The existence check keeps later calls from creating the channel again. A missing
            // NotificationManager skips creation, but the id is still returned.
            if (nm != null && nm.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID,
                        bbase.app().getString(R.string.bbase_default_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return DEFAULT_CHANNEL_ID;
    }
}
