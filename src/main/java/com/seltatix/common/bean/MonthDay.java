/*
 * A month and day pair with no setters, built only through of. It prints as "month.day" and
 * converts into a Calendar based on DateUtils2.now().
 */
package com.seltatix.common.bean;

import com.seltatix.common.ui.DateUtils2;

import java.io.Serializable;
import java.util.Calendar;

/**Mouth範圍從1-12**/
public final class MonthDay implements Serializable {

    private int mouth;

    private int day;

    private MonthDay(int mouth, int day) {
        this.mouth = mouth;
        this.day = day;
    }

    public static MonthDay of(int mouth, int day) {
        return new MonthDay(mouth, day);
    }

    public int getMouth() {
        return mouth;
    }

    public int getDay() {
        return day;
    }

    public Calendar toCalendar() {
        Calendar calendar = DateUtils2.now();
        // Calendar months start at 0, so the 1-12 month is shifted down. For example, of(3, 21)
        // sets MONTH to 2 and DATE to 21, while other fields keep whatever DateUtils2.now() held.
        int mouthR = mouth > 0 ? mouth - 1 : mouth;
        calendar.set(Calendar.MONTH, mouthR);
        calendar.set(Calendar.DATE, day);
        return calendar;
    }

    public String toStringByDotSplit() {
        return mouth + "." + day;
    }

    @Override
    public String toString() {
        return mouth + "." + day;
    }
}
