package com.daltedex.business.func.firebase.push.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the messages this app sends through the push server.
 */
public class Message {

    /**
     * The polling alarm, due at atMillis (wall-clock ms).
     */
    public static AlarmMessage createAlarmMessageForPolling(long atMillis) {
        Map<String, Object> data = new HashMap<>();
        data.put("bbase_mark", "polling_msg");
        data.put("not_show_alive", "1");
        // Whole seconds until atMillis, never negative: 90,500 ms ahead gives 90, and a past time
        // gives 0.
        return new AlarmMessage(Math.max(0, (atMillis - System.currentTimeMillis()) / 1000), data);
    }
}
