/*
 * Builds calendar values for today, tomorrow and the current week and formats them as strings;
 * every helper starts from a fresh Calendar returned by now(), so callers' edits to one result do
 * not affect another.
 */
package daily.horoscope.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * A new instance on each call, so callers may change it.
     */
    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar tomorrow() {
        Calendar calendar = now();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    public static Calendar startOfWeek() {
        Calendar calendar = now();
        // Moves to the locale's first weekday within the current week, keeping the time of day.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar;
    }

    public static Calendar endOfWeek() {
        Calendar calendar = startOfWeek();
        // Six days after the first weekday is the last day of the same week.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return calendar;
    }

    public static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(timestamp));
    }
}
