/*
 * Pairs a match entry from MainBean's tab data with the horoscope it names, keeping the entry's
 * name, a rank, an index, the horoscope name and one icon id. Instances come only from fromMatch,
 * because the constructor is private.
 */
package com.seltatix.common.bean;

import com.seltatix.common.core.Horoscopes;

public class HoroscopeMatch {
    private String matchName;
    private int rank;
    private int index;
    private String horoscopeName;
    private int iconId;

    private HoroscopeMatch(String matchName, int rank, int index, String horoscopeName, int iconId) {
        this.matchName = matchName;
        this.rank = rank;
        this.index = index;
        this.horoscopeName = horoscopeName;
        this.iconId = iconId;
    }

    public String getHoroscopeName() {
        return horoscopeName;
    }

    public int getIconId() {
        return iconId;
    }

    public String getMatchName() {
        return matchName;
    }

    public int getRank() {
        return rank;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns null when the entry is null or when Horoscopes has no horoscope for bean.getMatch().
     * Otherwise it takes element 1 of the horoscope's icon array, so that array needs at least two
     * entries.
     */
    public static HoroscopeMatch fromMatch(MainBean.TabBean.TabDataBean.MatchesBean bean, int rank, int index) {
        if (bean == null) {
            return null;
        }
        HoroscopeBean horoscope = Horoscopes.getInstance().getHoroscope(bean.getMatch());
        if (horoscope == null) {
            return null;
        }
        return new HoroscopeMatch(bean.getName(), rank, index, horoscope.getName(), horoscope.getIconId()[1]);
    }
}
