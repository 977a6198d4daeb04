/*
 * Posts a notification that opens MainActivity with a boolean extra marking where the launch came
 * from, and lets the activity check for that extra. A single RemoteViews layout with the ticker
 * text serves as both the collapsed and the expanded content. The notification uses a fixed id, so
 * posting it again replaces the one already shown. The send event is recorded only when a
 * NotificationManager is available.
 */
package daily.horoscope.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.seltatix.astrology.crystalball.predict.R;
import com.zenritec.act.MainActivity;

import daily.horoscope.analytics.NotificationConstants;
import daily.horoscope.analytics.NotificationHelper;
import daily.horoscope.analytics.RequestCodes;
import daily.horoscope.analytics.UsageStats;

public class BabyPredictNotifier implements NotificationConstants {

    private static final String EXTRA_FROM_BABY_PREDICT_NOTI = "extra_from_baby_predict_noti";

    /**
     * Returns false for a null intent and for an intent without the extra.
     */
    public static boolean isFromBabyPredictNotification(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(EXTRA_FROM_BABY_PREDICT_NOTI, false);
    }

    public static void showBabyPredictNotification(Context context) {
        context = context.getApplicationContext();
        RemoteViews rtv = new RemoteViews(context.getPackageName(), R.layout.notification_horoscope_simple);
        String ticker = context.getString(R.string.notification_baby_predict);
        rtv.setTextViewText(R.id.tv_ticker, ticker);

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK allows the start from the application context. CLEAR_TOP brings an existing
        // MainActivity forward and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_FROM_BABY_PREDICT_NOTI, true);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same
        // identity before creating a new one.
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification;
        // PRIORITY_MAX asks for the highest display priority, and setAutoCancel removes the
        // notification when it is tapped.
        android.support.v4.app.NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder(context, RequestCodes.APP_NAME)
                .setSmallIcon(R.mipmap.ic_notification)
                .setTicker(ticker)
                .setContent(rtv)
                .setCustomBigContentView(rtv)
                .setContentIntent(pi)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true);
        notification = builder.build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(RequestCodes.NOTIFY_ID_BABY_PREDICT, notification);
            UsageStats.recordEvent(UsageStats.NOTI_BABY_PREDICT_SEND_PV);
        }
    }

}
