/*
 * Holds one daily-tip card's texts and its icon resource id; every field is final, set in the
 * constructor and only read afterwards.
 */
package daily.horoscope.bean;

/**
 * A daily-tip card: title, subtitle, date and icon.
 */
public class DailyTip {
    private final String title;
    private final String subtitle;
    private final String date;
    /**
     * A drawable resource id, not a loaded image.
     */
    private final int iconRes;

    public DailyTip(String title, String subtitle, String date, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        return date;
    }

    public int getIconRes() {
        return iconRes;
    }
}
