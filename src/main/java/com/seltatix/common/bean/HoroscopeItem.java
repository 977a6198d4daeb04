package com.seltatix.common.bean;

/**
 * A row of the sign list: name, icon and date range.
 */
public class HoroscopeItem {
    /**
     * All fields are set once, in the constructor.
     */
    private final String name;
    private final int iconRes;
    private final String dateRange;

    public HoroscopeItem(String name, int iconRes, String dateRange) {
        this.name = name;
        this.iconRes = iconRes;
        this.dateRange = dateRange;
    }
}
