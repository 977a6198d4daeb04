package com.garsalix.sdk.mobileads.model.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad: its creative, how long it shows (splash, seconds) and stays valid, the server's extras
 * for the host, and the tracker URLs hit when it is added, seen and clicked.
 */
public class AdItem {
    public String requestId;
    /**
     * This is in seconds and is 0 when the server omits it.
     */
    public int showTime;
    public Expire expire = new Expire();
    public AdContent content;
    public Map<String, String> extras = new HashMap<>();
    public List<String> viewTrackers = new ArrayList<>();
    public List<String> impressionTrackers = new ArrayList<>();
    public List<String> clickTrackers = new ArrayList<>();

    public static class Expire {
        /**
         * Seconds, counted from parse time. The parser takes the response's expiry from the first
         * ad only.
         */
        public long seconds;
    }
}
