/*
 * Holds one rating row: a title string, a key string, and two int resource ids for the filled and
 * empty states. All four values are fixed by the constructor.
 */
package com.seltatix.common.bean;

import java.io.Serializable;

public class RatingItemResBean implements Serializable {

    private String tittle;
    private String key;
    /**
     * The 0 initializers are always replaced, because the only constructor assigns both ids.
     */
    private int filledDrawableRes = 0;
    private int emptyDrawableRes = 0;

    public RatingItemResBean(String tittle, String key, int filledDrawableRes, int emptyDrawableRes) {
        this.tittle = tittle;
        this.key = key;
        this.filledDrawableRes = filledDrawableRes;
        this.emptyDrawableRes = emptyDrawableRes;
    }

    public String getTittle() {
        return tittle;
    }

    public String getKey() {
        return key;
    }

    public int getFilledDrawableRes() {
        return filledDrawableRes;
    }

    public int getEmptyDrawableRes() {
        return emptyDrawableRes;
    }
}
