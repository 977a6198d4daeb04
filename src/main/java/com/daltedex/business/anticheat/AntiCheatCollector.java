/*
 * Turns one touch MotionEvent into a MotionEventInfo record of string fields for anti-cheat
 * reporting. It also holds the shared AntiCheatProcessor and an optional CollectAssist hook as
 * static state. collect reads the event's action, timing, pressure, touch size and position, and
 * scales sizes by screen density. It tags the record with a stack-trace keyword check and takes
 * m_is_ok from the assist hook, or "1" when no hook is set. getProcessor lazily creates one
 * processor that all callers share.
 */
package com.daltedex.business.anticheat;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.Arrays;

public class AntiCheatCollector {

    private static AntiCheatProcessor antiCheatProcessor;
    private static CollectAssist mCollectAssist;

    /**
     * Double-checked lazy creation: the outer test skips locking once the processor exists, and
     * the inner test stops a second thread that also passed the first test from building another
     * one.
     */
    public static AntiCheatProcessor getProcessor() {
        if (antiCheatProcessor == null) {
            synchronized (AntiCheatCollector.class) {
                if (antiCheatProcessor == null) {
                    antiCheatProcessor = new AntiCheatProcessor();
                }
            }
        }

        return antiCheatProcessor;
    }

    public static void setCollectAssist(CollectAssist collectAssist) {
        mCollectAssist = collectAssist;
    }

    static MotionEventInfo collect(MotionEvent event, DisplayMetrics dm, String inGroup, int inActiveArea) {
        MotionEventInfo info = new MotionEventInfo();
        info.in_active_area = String.valueOf(inActiveArea);
        info.group = inGroup;
        info.action = String.valueOf(event.getAction());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Press duration is set only on ACTION_UP. For example, down at 1000 ms and up at 1250
            // ms gives "250".
            info.press_time = String.valueOf(event.getEventTime() - event.getDownTime());
        }
        // Pressure is scaled by 100 and rounded, so 0.47 becomes "47".
        info.pressure = String.valueOf(Math.round(event.getPressure() * 100));
        // This keeps the masked flag bit itself, so the value is "0" or the flag's own value, not
        // "1".
        info.obscured = String.valueOf(event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED);
        long press_sum = 0, touch_major_distance_sum = 0, touch_minor_distance_sum = 0;
        // Sums cover the batched historical samples only, so they stay 0 when there is no history.
        // Touch sizes are pixels divided by density and times 100, and they are summed only when
        // dm is given.
        for (int i = 0; i < event.getHistorySize(); i++) {
            press_sum += (Math.round(event.getHistoricalPressure(i) * 100));
            if (dm != null) {
                touch_major_distance_sum += (Math.round(event.getHistoricalTouchMajor(i) * 100 / dm.density));
                touch_minor_distance_sum += (Math.round(event.getHistoricalTouchMinor(i) * 100 / dm.density));
            }
        }
        info.accumulated_pressure = String.valueOf(press_sum);
        info.accumulated_touch_major_distance = String.valueOf(touch_major_distance_sum);
        info.accumulated_touch_minor_distance = String.valueOf(touch_minor_distance_sum);
        // Without DisplayMetrics the position and size fields are left unset. For example, x = 540
        // px at density 3.0 gives "180".
        if (dm != null) {
            info.horizontal_distance = String.valueOf(Math.round(event.getX() / dm.density));
            info.vertical_distance = String.valueOf(Math.round(event.getY() / dm.density));
            info.touch_major_distance = String.valueOf(Math.round(event.getTouchMajor() * 100 / dm.density));
            info.touch_minor_distance = String.valueOf(Math.round(event.getTouchMinor() * 100 / dm.density));
        }
        info.source = String.valueOf((long) event.getSource());
        // Only pointer index 0 is read for the tool type.
        info.tool_type = String.valueOf((long) event.getToolType(0));
        info.device_id = String.valueOf((long) event.getDeviceId());
        info.keyword = checkKeyword();
        if (mCollectAssist != null) {
            info.m_is_ok = mCollectAssist.getMIsOk();
        } else {
            info.m_is_ok = String.valueOf(1);
        }

        return info;
    }

    /**
     * The whole stack is joined into one string, so a substring can match any frame's class,
     * method or file name. Any match among the three words returns 1, otherwise 0.
     */
    private static int checkKeyword() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        String stackTraceElement = Arrays.toString(stackElements);
        if (stackTraceElement.contains("performClick")
                || stackTraceElement.contains("spider")
                || stackTraceElement.contains("crawler")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Supplies the m_is_ok value. It is set through setCollectAssist and read again on every
     * collect.
     */
    public interface CollectAssist {
        String getMIsOk();
    }
}
