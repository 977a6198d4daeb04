package com.seltatix.common.bean;

/**
 * Predictions used on a day (yyyyMMdd), kept as JSON in the prefs.
 */
public class BabyPredictTimesBean {
    /**
     * These names are the JSON keys in the prefs; renaming one loses counts already stored.
     */
    private String date;
    private int times;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
