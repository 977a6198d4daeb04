/*
 * Describes one horoscope sign as a serializable value with final fields: an id, a name, a start
 * and end MonthDay, and an array of icon ids. It can also test whether a month and day fall in its
 * range.
 */
package com.seltatix.common.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class HoroscopeBean implements Serializable {

    private final int id;

    private final String name;

    private final MonthDay startDate;

    private final MonthDay endDate;

    private final int[] iconId;

    public HoroscopeBean(int id, @NonNull String name, @NonNull MonthDay startDate, @NonNull MonthDay endDate, int[] iconId) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.iconId = iconId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MonthDay getStartDate() {
        return startDate;
    }

    public MonthDay getEndDate() {
        return endDate;
    }

    public int[] getIconId() {
        return iconId;
    }

    /**
     * Only the start and end months are checked. In the start month the day must be on or after
     * the start day, and in the end month on or before the end day. Any other month gives false,
     * so for 3.21 to 4.19, (3, 25) and (4, 10) match while (3, 10) does not.
     */
    public boolean isMatchDate(int month, int day) {
        if (month == startDate.getMouth()) {
            return day >= startDate.getDay();
        } else if (month == endDate.getMouth()) {
            return day <= endDate.getDay();
        }
        return false;
    }
}
