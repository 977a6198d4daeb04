/*
 * Describes one zodiac sign: a numeric id, an English short name, a start and end MonthDay and an
 * array of icon ids. It also maps short names to localized display strings. isMatchDate checks
 * only two months: the start month from its start day onward, and the end month up to its end day.
 * This fits a sign that spans two calendar months. The class is Serializable, so an instance can
 * be written out whole.
 */
package daily.horoscope.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.control.MonthDay;

import java.io.Serializable;

public class HoroscopeBean implements Serializable {

    private final int id;
    private final String name;
    private final MonthDay startDate;
    private final MonthDay endDate;
    /**
     * HoroscopeItem reads index 1 of this array, so any sign used there needs at least two
     * entries.
     */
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

    public String getDisplayName(Context context) {
        return nameToDisplay(context, name);
    }

    /**
     * Matching is exact and case-sensitive on the English short names. Any other value, such as
     * "aries", yields "", and so does an empty or null name.
     */
    public static String nameToDisplay(Context context, String shortName) {
        String name;
        if (TextUtils.isEmpty(shortName)) {
            return "";
        }
        switch (shortName) {
            case "Aries":
                name = context.getString(R.string.aries);
                break;
            case "Taurus":
                name = context.getString(R.string.taurus);
                break;
            case "Gemini":
                name = context.getString(R.string.gemini);
                break;
            case "Cancer":
                name = context.getString(R.string.cancer);
                break;
            case "Leo":
                name = context.getString(R.string.leo);
                break;
            case "Virgo":
                name = context.getString(R.string.virgo);
                break;
            case "Libra":
                name = context.getString(R.string.libra);
                break;
            case "Scorpio":
                name = context.getString(R.string.scorpio);
                break;
            case "Sagittarius":
                name = context.getString(R.string.sagittarius);
                break;
            case "Capricorn":
                name = context.getString(R.string.capricorn);
                break;
            case "Aquarius":
                name = context.getString(R.string.aquarius);
                break;
            case "Pisces":
                name = context.getString(R.string.pisces);
                break;
            default:
                name = "";
                break;
        }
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

    public boolean isMatchDate(int month, int day) {
        // Example for a sign from March 21 to April 19: month 3, day 25 gives true because 25 >=
        // 21; month 4, day 20 gives false because 20 > 19; month 5 gives false because neither
        // month matches.
        int mouth = startDate.getMouth();
        if (month == mouth) {
            return day >= startDate.getDay();
        } else if (month == endDate.getMouth()) {
            return day <= endDate.getDay();
        } else {
            return false;
        }
    }
}
