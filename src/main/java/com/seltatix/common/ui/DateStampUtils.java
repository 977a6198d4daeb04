/*
 * Formats the current date as a day key, creating a new formatter on each call so no
 * SimpleDateFormat instance is shared.
 */
package com.seltatix.common.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateStampUtils {
    /**
     * Today in local time as yyyyMMdd.
     */
    public static String getTodayDateString() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }
}
