package daily.horoscope.bean;

/**
 * The daily_tips string of the DAILY_TIPS tab, one tip per life area.
 */
public class DailyTipsBean {
    /**
     * Field names are the keys of the daily_tips JSON; a missing area stays null.
     */
    private String love;
    private String family;
    private String work;
    private String money;
    private String health;

    public String getLove() {
        return love;
    }

    public String getFamily() {
        return family;
    }

    public String getWork() {
        return work;
    }

    public String getMoney() {
        return money;
    }

    public String getHealth() {
        return health;
    }
}
