package daily.horoscope.control;

import daily.horoscope.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * MonthDay is an immutable representation of a month-day combination.
 * The only data held in this class is a combination of month and day.
 */
public final class MonthDay implements Serializable {

    private int mouth;

    private int day;

    private MonthDay(int mouth, int day) {
        this.mouth = mouth;
        this.day = day;
    }

    public static MonthDay of (int mouth, int day) {
        return new MonthDay(mouth, day);
    }

    public int getMouth() {
        return mouth;
    }

    public int getDay() {
        return day;
    }

    /**
     * Builds a Calendar for this month and day in the year that DateUtils.now() returns. The
     * stored month is 1-based, for example 3 for March, and Calendar.MONTH is 0-based, so it is
     * decremented; 0 or a negative value is passed through unchanged.
     */
    public Calendar toCalendar() {
        Calendar calendar = DateUtils.now();
        int _mouth = mouth;
        if (_mouth > 0) {
            _mouth--;
        }
        calendar.set(Calendar.MONTH, _mouth);
        // Calendar is lenient by default, so a day past the month's end rolls into the following
        // month rather than failing.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    public String toStringByDotSplit() {
        StringBuffer sb = new StringBuffer();
        sb.append(mouth).append(".").append(day);
        return sb.toString();
    }

    @Override
    public String toString() {
        return mouth + "." + day;
    }
}
