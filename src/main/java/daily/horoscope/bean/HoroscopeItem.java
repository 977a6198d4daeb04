/*
 * View item for one compatibility match, built from a MainBean match entry. create looks up the
 * sign named by the entry's match in HoroscopeManager. It then keeps the entry's name as the
 * title, along with the sign's name, the given title color and the sign's second icon. The
 * constructor is private, so create is the only way to build one.
 */
package daily.horoscope.bean;

import daily.horoscope.control.HoroscopeManager;

public class HoroscopeItem {
    private String name;
    private int titleColor;
    private String signName;
    private int iconId;

    private HoroscopeItem(String name, int titleColor, String signName, int iconId) {
        this.name = name;
        this.titleColor = titleColor;
        this.signName = signName;
        this.iconId = iconId;
    }

    public String getName() {
        return signName;
    }

    public int getIconRes() {
        return iconId;
    }

    public String getTitle() {
        return name;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Returns null when the entry is null or its match names no known sign, and callers must skip
     * such items.
     */
    public static HoroscopeItem create(MainBean.TabBean.TabDataBean.MatchesBean bean, int titleColor) {
        if (bean == null) {
            return null;
        }

        HoroscopeBean horoscopeBean = HoroscopeManager.getInstance().findByName(bean.getMatch());
        if (horoscopeBean == null) {
            return null;
        }

        // A sign whose icon array has fewer than two entries throws here.
        return new HoroscopeItem(bean.getName(), titleColor, horoscopeBean.getName(), horoscopeBean.getIconId()[1]);
    }
}
