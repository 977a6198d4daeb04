package daily.horoscope.bean;

import daily.horoscope.control.HoroscopeManager;

public class HoroscopeItem {
    private String name;
    private int index;
    private String signName;
    private int iconId;

    private HoroscopeItem(String name, int index, String signName, int iconId) {
        this.name = name;
        this.index = index;
        this.signName = signName;
        this.iconId = iconId;
    }

    public String getSignName() {
        return signName;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns null when the entry is null or its match name is not a known sign.
     */
    public static HoroscopeItem fromMatch(MainBean.TabBean.TabDataBean.MatchesBean bean, int index) {
        if (bean == null) {
            return null;
        }

        HoroscopeBean bean1 = HoroscopeManager.getInstance().findByName(bean.getMatch());
        if (bean1 == null) {
            return null;
        }

        // Takes the second icon in the sign's array, so the array needs at least two entries or
        // this throws.
        return new HoroscopeItem(bean.getName(), index, bean1.getName(), bean1.getIconId()[1]);
    }
}
