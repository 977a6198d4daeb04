/*
 * Arms four reminder broadcasts to AlarmReceiver through AlarmManager: a daily morning one, a
 * daily evening one, a weekly one and a monthly one. Each schedule method works out the next
 * future firing time with Calendar and sets one one-shot exact alarm, so each further occurrence
 * needs another schedule call. A PendingIntent is identified by its action plus a request code.
 * Rescheduling an action therefore replaces its earlier alarm, and cancelling rebuilds the same
 * identity to remove it. scheduleAll arms the two daily alarms only when their AppPrefs toggles
 * are on, while the weekly and monthly alarms are always armed.
 */
package daily.horoscope.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.receiver.AlarmReceiver;

import java.util.Calendar;

public class AlarmScheduler {

    /**
     * Used as the Calendar.DATE value, so the monthly alarm falls on day 1.
     */
    private static final int firstDayOfMonth = 1;

    /**
     * The weekly alarm falls on a Sunday; which Sunday depends on the locale's first day of the
     * week (see scheduleWeeklyAlarm).
     */
    private static final int firstDayOfWeek = Calendar.SUNDAY;

    /**
     * 早上提醒时间，8点
     */
    private static final int morningHour = 8;

    /**
     * Evening alarm at 20:00; the weekly and monthly alarms use the same hour, with minutes 1 and
     * 2, so the three never fire at the same instant.
     */
    private static final int eveningHour = 20;

    private static final int weeklyHour = 20;

    private static final int monthlyHour = 20;

    private static final int morningMinute = 0;

    private static final int eveningMinute = 0;

    private static final int weeklyMinute = 1;

    private static final int monthlyMinute = 2;

    private static AlarmScheduler instance;

    /**
     * Double-checked locking, so only the first call creates the instance and later calls skip the
     * lock.
     */
    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Alarms are armed for today's advice, then tomorrow's forecast, then weekly, then monthly; a
     * disabled daily toggle only skips its own alarm.
     */
    public void scheduleAll(Context context) {
        if (AppPrefs.isTodayAdviceEnabled()) {
            scheduleMorningAlarm(context);
        }
        if (AppPrefs.isTomorrowForecastEnabled()) {
            scheduleEveningAlarm(context);
        }
        scheduleWeeklyAlarm(context);
        scheduleMonthlyAlarm(context);
    }

    /**
     * At 7:59 the alarm is set for 8:00 today; at 8:00 or 8:30 the hour is already 8, so the date
     * moves on one day and the alarm is set for 8:00 tomorrow.
     */
    public void scheduleMorningAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= morningHour) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, morningHour);
        calendar.set(Calendar.MINUTE, morningMinute);
        calendar.set(Calendar.SECOND, 0);
        setAlarm(context, AlarmReceiver.actionAlarmToday, calendar);
    }

    public void cancelMorningAlarm(Context context) {
        cancelAlarm(context, AlarmReceiver.actionAlarmToday);
    }

    /**
     * Same rule as the morning alarm with hour 20: at 19:59 it fires today at 20:00, and from
     * 20:00 on it fires tomorrow at 20:00.
     */
    public void scheduleEveningAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= eveningHour) {
            calendar.add(Calendar.DATE, 1);
        }
        
        calendar.set(Calendar.HOUR_OF_DAY, eveningHour);
        calendar.set(Calendar.MINUTE, eveningMinute);
        calendar.set(Calendar.SECOND, 0);
        setAlarm(context, AlarmReceiver.actionAlarmTomorrow, calendar);
    }

    public void cancelEveningAlarm(Context context) {
        cancelAlarm(context, AlarmReceiver.actionAlarmTomorrow);
    }

    /**
     * Setting DAY_OF_WEEK moves to the Sunday of the current week, which may be in the past. For
     * example, on a Wednesday in a locale whose weeks start on Sunday it gives the past Sunday,
     * and adding 7 days gives the coming one. In a locale whose weeks start on Monday it already
     * gives the coming Sunday.
     */
    public void scheduleWeeklyAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();

        long currentTime = calendar.getTimeInMillis();
        calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        calendar.set(Calendar.HOUR_OF_DAY, weeklyHour);
        calendar.set(Calendar.MINUTE, weeklyMinute);
        calendar.set(Calendar.SECOND, 0);
        // Uses <= so that a target exactly equal to now is pushed forward instead of firing
        // immediately.
        if (calendar.getTimeInMillis() <= currentTime) {
            calendar.add(Calendar.DATE, 7);
        }
        setAlarm(context, AlarmReceiver.actionAlarmWeekly, calendar);
    }

    /**
     * Day 1 of the current month at 20:02 is already past except on the 1st before 20:02. For
     * example, on the 15th the check adds one month, giving the 1st of next month at 20:02.
     */
    public void scheduleMonthlyAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();

        long currentTime = calendar.getTimeInMillis();
        calendar.set(Calendar.DATE, firstDayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, monthlyHour);
        calendar.set(Calendar.MINUTE, monthlyMinute);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() <= currentTime) {
            calendar.add(Calendar.MONTH, 1);
        }
        setAlarm(context, AlarmReceiver.actionAlarmMonthly, calendar);
    }

    /**
     * RTC_WAKEUP uses wall-clock time and wakes the device. From KitKat on, set() may be batched
     * and delayed by the system, so setExact is used to keep the exact minute.
     */
    private void setAlarm(Context context, String action, Calendar calendar) {
        long alarmTime = calendar.getTimeInMillis();
        Intent intent = new Intent(action);
        intent.setClass(context, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                getRequestCode(action), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With no AlarmManager the method returns silently, and no alarm is armed for this action.
        if (am == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        }
    }

    /**
     * Builds an intent with the same action and target class and the same request code, so
     * getBroadcast returns the PendingIntent that setAlarm registered; cancel then removes that
     * alarm.
     */
    private void cancelAlarm(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                getRequestCode(action), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        am.cancel(pi);
    }

    /**
     * Any action other than today's or tomorrow's gets 18012303, so the weekly and monthly alarms
     * share a request code. They stay separate PendingIntents because intent equality also
     * compares the action.
     */
    public int getRequestCode(String action) {
        if (action.equals(AlarmReceiver.actionAlarmToday)) {
            return 18012301;
        } else if (action.equals(AlarmReceiver.actionAlarmTomorrow)) {
            return 18012302;
        } else {
            return 18012303;
        }
    }
}
