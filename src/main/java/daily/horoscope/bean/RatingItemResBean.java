/*
 * Serializable holder for one rating row: a title, stored as tittle, and the drawable ids for the
 * filled and empty states.
 */
package daily.horoscope.bean;

import java.io.Serializable;

public class RatingItemResBean implements Serializable {
    /**
     * The only constructor always replaces these 0 defaults, and 0 is never a valid Android
     * resource id.
     */
    private int filledDrawableRes = 0;
    private int emptyDrawableRes = 0;
    private String tittle;

    public RatingItemResBean(String tittle, int filledDrawableRes, int emptyDrawableRes) {
        this.tittle = tittle;
        this.filledDrawableRes = filledDrawableRes;
        this.emptyDrawableRes = emptyDrawableRes;
    }

    public String getTittle() {
        return tittle;
    }

    public int getFilledDrawableRes() {
        return filledDrawableRes;
    }

    public int getEmptyDrawableRes() {
        return emptyDrawableRes;
    }

}
