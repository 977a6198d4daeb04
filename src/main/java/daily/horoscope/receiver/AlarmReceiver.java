/*
 * Handles broadcasts for four scheduled reminder actions and for taps on, or dismissals of, the
 * notifications it posts. A reminder action picks the next tip from a string array, using a
 * rotating index stored in AppPrefs, and fills in the current display name. It then posts a
 * notification whose content and delete intents are broadcasts back to this receiver carrying the
 * notification type. A tap broadcast starts the launch activity with that type, and each branch
 * records a page-view event. After every broadcast that has an action, AlarmScheduler re-schedules
 * all alarms so the reminders keep recurring.
 */
package daily.horoscope.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.seltatix.astrology.act.StartupAct;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.NotificationHelper;
import daily.horoscope.analytics.RequestCodes;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.control.AlarmScheduler;
import daily.horoscope.control.HoroscopeManager;

public class AlarmReceiver extends BroadcastReceiver implements RequestCodes {

    /**
     * Compared to the incoming action by exact string equality. A broadcast whose action differs
     * in any character triggers no branch and only re-schedules.
     */
    public static String actionAlarmToday = "daily.horoscope.INTENT_FLITER_ALARM_TODAY";
    public static String actionAlarmTomorrow = "daily.horoscope.INTENT_FLITER_ALARM_TOMORROW";
    public static String actionAlarmWeekly = "daily.horoscope.INTENT_FILTER_ALARM_WEEKLY";
    public static String actionAlarmMonthly = "daily.horoscope.INTENT_FILTER_ALARM_MONTHLY";

    public static String actionStartMain = "daily.horoscope.INTENT_FLITER_START_MAIN";
    public static String actionNotifyDelete = "daily.horoscope.INTENT_FLITER_NOTIFY_DEL";
    /**
     * Extra key that carries a TYPE_ value on tap and delete broadcasts, and on the intent that
     * starts the launch activity.
     */
    public static String extraNotifyType = "notify_arg";

    /**
     * Notification types; getNotifyType falls back to TYPE_TODAY_ADVICE when the extra is absent.
     */
    public static final int TYPE_TODAY_ADVICE = 1;
    public static final int TYPE_TOMORROW_FORECAST = 2;
    public static final int TYPE_WEEKLY_TIPS = 3;
    public static final int TYPE_MONTHLY_TIPS = 4;

    /**
     * Public and mutable. createLaunchIntent reads it at tap time, so an assignment affects the
     * next tap.
     */
    public static Class<? extends Activity> launchActivityClass = StartupAct.class;

    /**
     * Fetched afresh in each showNotification call; the field only keeps the last one.
     */
    private NotificationManager notificationManager;

    /**
     * Protected, so a subclass can change how the tap's launch intent is built.
     */
    protected Intent createLaunchIntent(Context context) {
        return new Intent(context, launchActivityClass);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action returns at once and skips the re-scheduling at the end.
        if (null == intent || null == intent.getAction()) {
            return;
        }
        if (intent.getAction().equals(actionAlarmToday)) {
            showNotification(context, intent.getAction());
            UsageStats.recordPv("/NOTI_TODAY_ADVICE_PV");
        } else if (intent.getAction().equals(actionAlarmTomorrow)) {
            showNotification(context, intent.getAction());
            UsageStats.recordPv("/NOTI_TOMORROW_FORECAST_PV");
        } else if (intent.getAction().equals(actionAlarmWeekly)) {
            showNotification(context, intent.getAction());
            UsageStats.recordPv("/NOTI_WEEKLY_TIPS_PV");
        } else if (intent.getAction().equals(actionAlarmMonthly)) {
            showNotification(context, intent.getAction());
            UsageStats.recordPv("/NOTI_MONTHLY_TIPS_PV");
        } else if (intent.getAction().equals(actionStartMain)) { // 点击
            // The type comes from the extra put on the content intent. Without it, the tap is
            // counted as today advice.
            final int notifyType = getNotifyType(intent);
            Intent mainIntent = createLaunchIntent(context);
            // NEW_TASK is needed because a receiver's context is not an Activity.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passes the type on so the launched activity can tell which notification opened it.
            mainIntent.putExtra(extraNotifyType, notifyType);
            // start activity
            context.startActivity(mainIntent);

            if (notifyType == TYPE_TODAY_ADVICE) {
                UsageStats.recordPv("/NOTI_TODAY_ADVICE_CLICK_PV");
            } else if (notifyType == TYPE_TOMORROW_FORECAST) {
                UsageStats.recordPv("/NOTI_TOMORROW_FORECAST_CLICK_PV");
            } else if (notifyType == TYPE_WEEKLY_TIPS) {
                UsageStats.recordPv("/NOTI_WEEKLY_TIPS_CLICK_PV");
            } else if (notifyType == TYPE_MONTHLY_TIPS) {
                UsageStats.recordPv("/NOTI_MONTHLY_TIPS_CLICK_PV");
            }
        } else if (intent.getAction().equals(actionNotifyDelete)) { // 删除通知
            // A dismissal only records an event and opens nothing.
            final int notifyType = getNotifyType(intent);
            if (notifyType == TYPE_TODAY_ADVICE) {
                UsageStats.recordPv("/NOTI_TODAY_ADVICE_DEL_PV");
            } else if (notifyType == TYPE_TOMORROW_FORECAST) {
                UsageStats.recordPv("/NOTI_TOMORROW_FORECAST_DEL_PV");
            } else if (notifyType == TYPE_WEEKLY_TIPS) {
                UsageStats.recordPv("/NOTI_WEEKLY_TIPS_DEL_PV");
            } else if (notifyType == TYPE_MONTHLY_TIPS) {
                UsageStats.recordPv("/NOTI_MONTHLY_TIPS_DEL_PV");
            }
        }

        // 循环定时提醒
        AlarmScheduler.getInstance().scheduleAll(context);
    }

    /**
     * Static, so other classes can read the type from an intent. A null intent or a missing extra
     * yields TYPE_TODAY_ADVICE.
     */
    public static int getNotifyType(Intent intent) {
        int notifyType = TYPE_TODAY_ADVICE;
        if (intent != null) {
            notifyType = intent.getIntExtra(extraNotifyType, TYPE_TODAY_ADVICE);
        }
        return notifyType;
    }


    /**
     * The action is expected to be one of the four alarm actions; the else branch treats any other
     * action as monthly.
     */
    private void showNotification(Context context, String action) {
        String tickerString;
        int tipPos;
        int notifyId;
        int notifyType;
        if (action.equals(actionAlarmToday)) {
            final String[] todayTips = context.getResources().getStringArray(R.array.array_notification_today_tips);
            // The stored order is taken modulo the array length, so a value left from a longer
            // array still lands in range. For example, stored 7 with 5 tips gives index 2 and
            // saves 3, so the tips cycle 2, 3, 4, 0, 1. The array must not be empty, because the
            // modulo would then divide by zero.
            tipPos = AppPrefs.getOrderTodayAdvice() % todayTips.length;
            tickerString = replaceConstellationPlaceholder(context, todayTips[tipPos]);
            AppPrefs.setOrderTodayAdvice((tipPos + 1) % todayTips.length);
            notifyId = NOTIFY_ID_TODAY;
            notifyType = TYPE_TODAY_ADVICE;
        } else if (action.equals(actionAlarmTomorrow)) {
            final String[] tomorrowTips = context.getResources().getStringArray(R.array.array_notification_tomorrow_tips);
            tipPos = AppPrefs.getOrderTomorrowForecast() % tomorrowTips.length;
            tickerString = replaceConstellationPlaceholder(context, tomorrowTips[tipPos]);
            AppPrefs.setOrderTomorrowForecast((tipPos + 1) % tomorrowTips.length);
            notifyId = NOTIFY_ID_TOMORROW;
            notifyType = TYPE_TOMORROW_FORECAST;
        } else if (action.equals(actionAlarmWeekly)) {
            final String[] weeklyTips = context.getResources().getStringArray(R.array.array_notification_weekly_tips);
            tipPos = AppPrefs.getOrderWeeklyTips() % weeklyTips.length;
            tickerString = replaceConstellationPlaceholder(context, weeklyTips[tipPos]);
            AppPrefs.setOrderWeeklyTips((tipPos + 1) % weeklyTips.length);
            notifyId = NOTIFY_ID_WEEKLY;
            notifyType = TYPE_WEEKLY_TIPS;
        } else {
            final String[] monthlyTips = context.getResources().getStringArray(R.array.array_notification_monthly_tips);
            tipPos = AppPrefs.getOrderMonthlyTips() % monthlyTips.length;
            tickerString = replaceConstellationPlaceholder(context, monthlyTips[tipPos]);
            AppPrefs.setOrderMonthlyTips((tipPos + 1) % monthlyTips.length);
            notifyId = NOTIFY_ID_MONTHLY;
            notifyType = TYPE_MONTHLY_TIPS;
        }

        // The same RemoteViews serves as both the collapsed and the expanded content.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_horoscope_simple);
        contentView.setTextViewText(R.id.tv_ticker, tickerString);

        Intent intentStartAct = new Intent(context, AlarmReceiver.class);
        intentStartAct.setAction(actionStartMain);
        intentStartAct.putExtra(extraNotifyType, notifyType);
        // The content and delete intents share a request code but differ in action, so the system
        // keeps them as separate PendingIntents. FLAG_CANCEL_CURRENT replaces an earlier one with
        // the same action and code, so the extra carries the new type.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                AlarmScheduler.getInstance().getRequestCode(action), intentStartAct, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent intentDelete = new Intent(context, AlarmReceiver.class);
        intentDelete.setAction(actionNotifyDelete);
        intentDelete.putExtra(extraNotifyType, notifyType);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context,
                AlarmScheduler.getInstance().getRequestCode(action), intentDelete, PendingIntent.FLAG_CANCEL_CURRENT);

        // APP_NAME is inherited from the RequestCodes interface.
        NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder(context, APP_NAME);
        builder.setSmallIcon(R.mipmap.ic_notification).setTicker(tickerString);
        builder.setContent(contentView).setCustomBigContentView(contentView);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(deleteIntent);
        // Auto-cancel removes the notification on tap. The delete intent fires only when the user
        // dismisses it, so a tap is not also counted as a delete.
        builder.setPriority(NotificationCompat.PRIORITY_MAX).setAutoCancel(true);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification instead of adding
        // another.
        notificationManager.notify(notifyId, builder.build());
    }


    /**
     * A null context or content returns an empty string, not null. Otherwise every occurrence of
     * the placeholder is replaced with HoroscopeManager's current display name.
     */
    private String replaceConstellationPlaceholder(Context ctx, String content) {
        if (ctx == null || content == null) {
            return "";
        }

        if (content.contains("{#constellation#}")) {
            String constellationName = HoroscopeManager.getInstance().getCurrentDisplayName(ctx);
            content = content.replace("{#constellation#}", constellationName);
        }

        return content;
    }
}
