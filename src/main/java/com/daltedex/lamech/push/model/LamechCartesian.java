package com.daltedex.lamech.push.model;

/**
 * A daily window from fromTime to toTime ("HH:mm:ss"), every day from fromDate to toDate ("yyyy-MM-dd").
 */
public class LamechCartesian {
    /**
     * Read through the underscore naming policy, so fromDate comes from "from_date".
     */
    private String fromDate;
    private String toDate;
    private String fromTime;
    private String toTime;

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }
}
