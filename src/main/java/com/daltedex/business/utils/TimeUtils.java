/*
 * Formats the device's current UTC offset as "GMT±HH:00".
 */
package com.daltedex.business.utils;

import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

    public static String getTimeZoneDisplay() {
        Calendar calendar = Calendar.getInstance();
        int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // Integer division drops minutes: +5:30 gives 5, shown as "GMT+05:00".
        int hours = offset / (60 * 60 * 1000);
        return "GMT" + String.format(Locale.US, "%+03d:00", hours);
    }

}
