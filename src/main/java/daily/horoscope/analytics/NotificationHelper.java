/*
 * Creates a notification builder for a given channel, registering that channel first on Android
 * 8.0 and later.
 */
package daily.horoscope.analytics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationHelper {

    public static NotificationCompat.Builder createNotificationBuilder(Context context, String CHANNEL_ID) {
        Log.i("jordan", context.getPackageName() + ":" + "build");
        NotificationCompat.Builder builder;

        // Below Android 8.0 channels don't exist and the id is ignored; from 8.0 a notification on
        // an unregistered channel is not shown, so the channel is created here with the id as its
        // visible name and high importance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        }
        // Later updates to the same notification then do not sound or vibrate again.
        builder.setOnlyAlertOnce(true);

        return builder;
    }

}
