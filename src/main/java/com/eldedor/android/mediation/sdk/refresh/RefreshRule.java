/*
 * Holds one daily forced-refresh window, parsed from "HH:mm" strings into minutes since midnight,
 * plus a first delay and an interval converted from minutes to milliseconds. isEnabled requires a
 * positive interval and an end after the start, so a window crossing midnight is disabled.
 * getTimeRange anchors the window to today's local midnight as given by Clock.
 */
package com.eldedor.android.mediation.sdk.refresh;

import com.eldedor.android.mediation.utility.Clock;

import java.util.Calendar;

/**
 * 定时强制刷新规则：每天 start-end（"HH:mm"）窗口内，首次延迟 firstDelay 后每隔 interval 刷新，
 * 窗口内最多 refreshLimit 次（0 不限）
 */
public class RefreshRule {
    private final int startMinute;
    private final int endMinute;
    public final long firstDelay;
    public final long interval;
    public final int refreshLimit;

    /**
     * @param startInterval 首次刷新延迟，分钟
     * @param endInterval   之后的刷新间隔，分钟
     * @param failCap       窗口内的刷新上限
     */
    public RefreshRule(String start, String end, int startInterval, int endInterval, int failCap) {
        this.startMinute = parseMinute(start);
        this.endMinute = parseMinute(end);
        this.firstDelay = startInterval * 60 * 1000L;
        this.interval = endInterval * 60 * 1000L;
        this.refreshLimit = failCap;
    }

    private static int parseMinute(String time) {
        // Only the hour is required, so "9" parses as 540. Hour 24 is accepted, so "24:00" gives
        // 1440, the end of the day. Non-numeric parts throw NumberFormatException.
        String[] parts = time.trim().split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (hour < 0 || hour > 24 || minute < 0 || minute > 59)
            throw new IllegalArgumentException("bad time " + time);
        return hour * 60 + minute;
    }

    public boolean isEnabled() {
        return interval > 0 && endMinute > startMinute;
    }

    /**
     * @return 今天的刷新窗口 [开始, 结束]，毫秒
     */
    public long[] getTimeRange() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Clock.now());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        return new long[]{midnight + startMinute * 60 * 1000L, midnight + endMinute * 60 * 1000L};
    }

    @Override
    public String toString() {
        return startMinute + "-" + endMinute + "/" + firstDelay + "/" + interval + "/" + refreshLimit;
    }
}
