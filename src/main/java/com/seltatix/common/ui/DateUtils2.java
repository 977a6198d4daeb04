package com.seltatix.common.ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils2 {
    /**
     * A new instance on each call, so callers may change it.
     */
    public static Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * Pattern letters follow SimpleDateFormat; month and day names come out in English whatever
     * the device language.
     */
    public static String formatCalendar(Calendar calendar, String pattern) {
        // A new formatter on each call, since a SimpleDateFormat must not be shared across
        // threads.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }
}
