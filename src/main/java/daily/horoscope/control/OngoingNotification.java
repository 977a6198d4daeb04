/*
 * Shows and removes a persistent notification whose custom layout has four image buttons, each
 * opening a different activity. A single lazily created instance is shared. show binds one
 * PendingIntent per activity to the RemoteViews and posts under NOTIFY_ID_ONGOING, and cancel
 * removes by that id. An AppPrefs flag decides whether showIfEnabled posts it.
 */
package daily.horoscope.control;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.act.CompatibilityAct;
import daily.horoscope.act.CrystalAct;
import daily.horoscope.act.LuckyAct;
import daily.horoscope.act.PalmAct;
import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.NotificationHelper;
import daily.horoscope.analytics.RequestCodes;

public class OngoingNotification implements RequestCodes {
    private static OngoingNotification instance;

    public static final String EXTRA_FROM_ONGOING = "FROM_ONGOING_NOTIFY";

    public static OngoingNotification getInstance() {
        if (instance == null) {
            synchronized (OngoingNotification.class) {
                if (instance == null)
                    instance = new OngoingNotification();
            }
        }
        return instance;
    }

    public void showIfEnabled(Context context) {
        if (isEnabled())
            show(context);
    }

    /**
     * Posting again with the same id replaces the notification already shown rather than adding a
     * second one.
     */
    public void show(Context context) {
        PendingIntent c, l, cr, p;
        c = buildPendingIntent(context, CompatibilityAct.class);
        l = buildPendingIntent(context, LuckyAct.class);
        cr = buildPendingIntent(context, CrystalAct.class);
        p = buildPendingIntent(context, PalmAct.class);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_horoscope_ongoing);
        views.setOnClickPendingIntent(R.id.iv_ongoing_compatibility, c);
        views.setOnClickPendingIntent(R.id.iv_ongoing_lucky, l);
        views.setOnClickPendingIntent(R.id.iv_ongoing_crystal, cr);
        views.setOnClickPendingIntent(R.id.iv_ongoing_palmistry, p);

        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder(context, APP_NAME);
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setTicker(context.getString(daltedex.bbase.daemon.R.string.app_name));
        builder.setContent(views);
        // The same views serve as both the collapsed and the expanded layout.
        builder.setCustomBigContentView(views);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Ongoing, so the user cannot swipe it away; it stays until cancel runs.
        builder.setOngoing(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.notify(NOTIFY_ID_ONGOING, builder.build());
    }

    public void cancel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
            manager.cancel(NOTIFY_ID_ONGOING);
    }

    /**
     * Stores the flag only; callers must call show or cancel themselves for an immediate change.
     */
    public void setEnabled(boolean enabled) {
        AppPrefs.setOngoingNotifyEnabled(enabled);
    }

    public boolean isEnabled() {
        return AppPrefs.isOngoingNotifyEnabled();
    }

    /**
     * The extra marks launches from this notification. addParentStack puts the activity's declared
     * parents beneath it for back navigation. All four intents use request code 0 but target
     * different activities, so they stay distinct PendingIntents.
     */
    private PendingIntent buildPendingIntent(Context context, Class<?> clazz) {
        Intent i = new Intent(context, clazz);
        i.putExtra(EXTRA_FROM_ONGOING, true);
        TaskStackBuilder builder = TaskStackBuilder.create(context);
        builder.addParentStack(clazz);
        builder.addNextIntent(i);
        return builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
