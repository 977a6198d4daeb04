package com.daltedex.lamech.push.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's local times ("yyyy-MM-dd HH:mm:ss", or shorter); an unreadable time is the epoch.
 */
class DateParser {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    static Date parse(String text) {
        if (text != null) {
            // Longest pattern first. parse reads a leading prefix, so trying "yyyy-MM-dd" first
            // would drop the time part.
            for (String pattern : PATTERNS) {
                try {
                    // Times are read in the device's default time zone.
                    return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date(0);
    }
}
