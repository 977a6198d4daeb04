package com.daltedex.lamech.push.model;

/**
 * When an event may show: its validity, how many times, and the seconds between two shows.
 */
public class LamechTrigger {
    /**
     * Read from "prom_times". When a field is absent, Gson leaves it at 0.
     */
    private int promTimes;
    private long interval;
    private LamechValidity validity;

    public int getPromTimes() {
        return promTimes;
    }

    public long getInterval() {
        return interval;
    }

    public LamechValidity getValidity() {
        return validity;
    }
}
