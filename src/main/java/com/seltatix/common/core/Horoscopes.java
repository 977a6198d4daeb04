/*
 * Holds the twelve zodiac signs as one eagerly built list and answers lookups by position, name,
 * wrapped index and calendar date, plus the user's chosen sign. The constructor pairs each
 * localized name from the horoscope string array with a fixed start and end MonthDay and a row of
 * seven icon resources, giving each sign an id equal to its list position. The chosen sign is
 * cached in a static field and backed by AppPrefs: getCurrent reads the stored id lazily and
 * setCurrent writes it. Formatting helpers turn a sign's date range into display text.
 */
package com.seltatix.common.core;

import com.daltedex.business.bbase;
import com.seltatix.common.AppResources;
import com.seltatix.common.bean.HoroscopeBean;
import com.seltatix.common.bean.HoroscopeItem;
import com.seltatix.common.bean.MonthDay;
import com.seltatix.common.support.AppPrefs;
import com.seltatix.common.ui.DateUtils2;
import com.seltatix.common.ui.DebugAssert;

import java.util.ArrayList;
import java.util.Calendar;

public class Horoscopes {

    /**
     * Built when the class is first loaded, and building it already needs bbase.app() for resource
     * lookups.
     */
    private final static Horoscopes INSTANCE = new Horoscopes();

    /**
     * One row per sign in list order with seven icon variants each; the row goes to that sign's
     * HoroscopeBean, and getListItems uses variant 1.
     */
    private final int[][] ICON_IDS = new int[][]{
            {AppResources.drawable2.ic_horoscope_aries_0, AppResources.drawable2.ic_horoscope_aries_1
                    , AppResources.drawable2.ic_horoscope_aries_2, AppResources.drawable2.ic_horoscope_aries_3
                    , AppResources.drawable2.ic_horoscope_aries_4, AppResources.drawable2.ic_horoscope_aries_5
                    , AppResources.drawable2.ic_horoscope_aries_6}
            , {AppResources.drawable2.ic_horoscope_taurus_0, AppResources.drawable2.ic_horoscope_taurus_1
                    , AppResources.drawable2.ic_horoscope_taurus_2, AppResources.drawable2.ic_horoscope_taurus_3
                    , AppResources.drawable2.ic_horoscope_taurus_4, AppResources.drawable2.ic_horoscope_taurus_5
                    , AppResources.drawable2.ic_horoscope_taurus_6}
            , {AppResources.drawable2.ic_horoscope_gemini_0, AppResources.drawable2.ic_horoscope_gemini_1
                    , AppResources.drawable2.ic_horoscope_gemini_2, AppResources.drawable2.ic_horoscope_gemini_3
                    , AppResources.drawable2.ic_horoscope_gemini_4, AppResources.drawable2.ic_horoscope_gemini_5
                    , AppResources.drawable2.ic_horoscope_gemini_6}
            , {AppResources.drawable2.ic_horoscope_cancer_0, AppResources.drawable2.ic_horoscope_cancer_1
                    , AppResources.drawable2.ic_horoscope_cancer_2, AppResources.drawable2.ic_horoscope_cancer_3
                    , AppResources.drawable2.ic_horoscope_cancer_4, AppResources.drawable2.ic_horoscope_cancer_5
                    , AppResources.drawable2.ic_horoscope_cancer_6}
            , {AppResources.drawable2.ic_horoscope_leo_0, AppResources.drawable2.ic_horoscope_leo_1
                    , AppResources.drawable2.ic_horoscope_leo_2, AppResources.drawable2.ic_horoscope_leo_3
                    , AppResources.drawable2.ic_horoscope_leo_4, AppResources.drawable2.ic_horoscope_leo_5
                    , AppResources.drawable2.ic_horoscope_leo_6}
            , {AppResources.drawable2.ic_horoscope_virgo_0, AppResources.drawable2.ic_horoscope_virgo_1
                    , AppResources.drawable2.ic_horoscope_virgo_2, AppResources.drawable2.ic_horoscope_virgo_3
                    , AppResources.drawable2.ic_horoscope_virgo_4, AppResources.drawable2.ic_horoscope_virgo_5
                    , AppResources.drawable2.ic_horoscope_virgo_6}
            , {AppResources.drawable2.ic_horoscope_libra_0, AppResources.drawable2.ic_horoscope_libra_1
                    , AppResources.drawable2.ic_horoscope_libra_2, AppResources.drawable2.ic_horoscope_libra_3
                    , AppResources.drawable2.ic_horoscope_libra_4, AppResources.drawable2.ic_horoscope_libra_5
                    , AppResources.drawable2.ic_horoscope_libra_6}
            , {AppResources.drawable2.ic_horoscope_scorpio_0, AppResources.drawable2.ic_horoscope_scorpio_1
                    , AppResources.drawable2.ic_horoscope_scorpio_2, AppResources.drawable2.ic_horoscope_scorpio_3
                    , AppResources.drawable2.ic_horoscope_scorpio_4, AppResources.drawable2.ic_horoscope_scorpio_5
                    , AppResources.drawable2.ic_horoscope_scorpio_6}
            , {AppResources.drawable2.ic_horoscope_sagittarius_0, AppResources.drawable2.ic_horoscope_sagittarius_1
                    , AppResources.drawable2.ic_horoscope_sagittarius_2, AppResources.drawable2.ic_horoscope_sagittarius_3
                    , AppResources.drawable2.ic_horoscope_sagittarius_4, AppResources.drawable2.ic_horoscope_sagittarius_5
                    , AppResources.drawable2.ic_horoscope_sagittarius_6}
            , {AppResources.drawable2.ic_horoscope_capricorn_0, AppResources.drawable2.ic_horoscope_capricorn_1
                    , AppResources.drawable2.ic_horoscope_capricorn_2, AppResources.drawable2.ic_horoscope_capricorn_3
                    , AppResources.drawable2.ic_horoscope_capricorn_4, AppResources.drawable2.ic_horoscope_capricorn_5
                    , AppResources.drawable2.ic_horoscope_capricorn_6}
            , {AppResources.drawable2.ic_horoscope_aquarius_0, AppResources.drawable2.ic_horoscope_aquarius_1
                    , AppResources.drawable2.ic_horoscope_aquarius_2, AppResources.drawable2.ic_horoscope_aquarius_3
                    , AppResources.drawable2.ic_horoscope_aquarius_4, AppResources.drawable2.ic_horoscope_aquarius_5
                    , AppResources.drawable2.ic_horoscope_aquarius_6}
            , {AppResources.drawable2.ic_horoscope_pisces_0, AppResources.drawable2.ic_horoscope_pisces_1
                    , AppResources.drawable2.ic_horoscope_pisces_2, AppResources.drawable2.ic_horoscope_pisces_3
                    , AppResources.drawable2.ic_horoscope_pisces_4, AppResources.drawable2.ic_horoscope_pisces_5
                    , AppResources.drawable2.ic_horoscope_pisces_6}
    };

    /**
     * A sign's position in this list equals its id, which getCurrent relies on when it maps the
     * stored id back through getHoroscope.
     */
    private final ArrayList<HoroscopeBean> horoscopes = new ArrayList<HoroscopeBean>();

    /**
     * Static cache of the user's sign; null means not yet read from AppPrefs, or cleared by
     * setCurrent(null).
     */
    private static HoroscopeBean current;

    private Horoscopes() {

        // The array needs at least twelve entries in the same order as the blocks below, or
        // names[i] throws ArrayIndexOutOfBoundsException.
        String[] names = bbase.app().getResources().getStringArray(AppResources.array.horoscope);

        {
            String name = names[0];

            // Consecutive ranges meet on adjacent days: this one ends on 4/19 and the next starts
            // on 4/20.
            MonthDay startDate = MonthDay.of(3, 21);
            MonthDay endDate = MonthDay.of(4, 19);

            horoscopes.add(new HoroscopeBean(0, name, startDate, endDate, ICON_IDS[0]));
        }

        {
            String name = names[1];

            MonthDay startDate = MonthDay.of(4, 20);
            MonthDay endDate = MonthDay.of(5, 20);

            horoscopes.add(new HoroscopeBean(1, name, startDate, endDate, ICON_IDS[1]));
        }

        {
            String name = names[2];

            MonthDay startDate = MonthDay.of(5, 21);
            MonthDay endDate = MonthDay.of(6, 20);

            horoscopes.add(new HoroscopeBean(2, name, startDate, endDate, ICON_IDS[2]));
        }

        {
            String name = names[3];

            MonthDay startDate = MonthDay.of(6, 21);
            MonthDay endDate = MonthDay.of(7, 22);

            horoscopes.add(new HoroscopeBean(3, name, startDate, endDate, ICON_IDS[3]));
        }

        {
            String name = names[4];

            MonthDay startDate = MonthDay.of(7, 23);
            MonthDay endDate = MonthDay.of(8, 22);

            horoscopes.add(new HoroscopeBean(4, name, startDate, endDate, ICON_IDS[4]));
        }

        {
            String name = names[5];

            MonthDay startDate = MonthDay.of(8, 23);
            MonthDay endDate = MonthDay.of(9, 22);

            horoscopes.add(new HoroscopeBean(5, name, startDate, endDate, ICON_IDS[5]));
        }

        {
            String name = names[6];

            MonthDay startDate = MonthDay.of(9, 23);
            MonthDay endDate = MonthDay.of(10, 22);

            horoscopes.add(new HoroscopeBean(6, name, startDate, endDate, ICON_IDS[6]));
        }

        {
            String name = names[7];

            MonthDay startDate = MonthDay.of(10, 23);
            MonthDay endDate = MonthDay.of(11, 21);

            horoscopes.add(new HoroscopeBean(7, name, startDate, endDate, ICON_IDS[7]));
        }

        {
            String name = names[8];

            MonthDay startDate = MonthDay.of(11, 22);
            MonthDay endDate = MonthDay.of(12, 21);

            horoscopes.add(new HoroscopeBean(8, name, startDate, endDate, ICON_IDS[8]));
        }

        {
            String name = names[9];

            // The only range that crosses the year end, so its start MonthDay comes after its end;
            // date matching for this sign has to treat it as wrapping.
            MonthDay startDate = MonthDay.of(12, 22);
            MonthDay endDate = MonthDay.of(1, 19);

            horoscopes.add(new HoroscopeBean(9, name, startDate, endDate, ICON_IDS[9]));
        }

        {
            String name = names[10];

            MonthDay startDate = MonthDay.of(1, 20);
            MonthDay endDate = MonthDay.of(2, 18);

            horoscopes.add(new HoroscopeBean(10, name, startDate, endDate, ICON_IDS[10]));
        }

        {
            String name = names[11];

            MonthDay startDate = MonthDay.of(2, 19);
            MonthDay endDate = MonthDay.of(3, 20);

            horoscopes.add(new HoroscopeBean(11, name, startDate, endDate, ICON_IDS[11]));
        }

    }

    public static Horoscopes getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        return horoscopes.size();
    }

    /**
     * Returns null for a position outside 0 to getCount()-1 instead of throwing.
     */
    public HoroscopeBean getHoroscope(int position) {
        if (position < 0 || position >= getCount())
            return null;

        return horoscopes.get(position);
    }

    /**
     * Compares with equals against the localized names, so the match is exact and case-sensitive;
     * returns null when nothing matches.
     */
    public HoroscopeBean findByName(String name) {
        for (HoroscopeBean horoscope : horoscopes) {
            if (horoscope.getName().equals(name)) {
                return horoscope;
            }
        }
        return null;
    }

    /**
     * Maps any non-negative position onto the list by modulo: 13 gives 1 and 24 gives 0. A
     * negative input trips DebugAssert and falls back to 0.
     */
    public int wrapIndex(int position) {
        if (position < 0) {
            DebugAssert.fail();
            return 0;
        }

        return position % getCount();
    }

    /**
     * Same wrapping as wrapIndex but returns the sign; a negative position returns null after the
     * assert.
     */
    public HoroscopeBean getWrapped(int position) {
        if (position < 0) {
            DebugAssert.fail();
            return null;
        }

        position = wrapIndex(position);

        return horoscopes.get(position);
    }

    /**
     * Synchronized with setCurrent so the lazy read and a write do not interleave. A stored id of
     * -1 means no sign is chosen; null is returned without caching, so the prefs are checked again
     * on the next call.
     */
    public synchronized HoroscopeBean getCurrent() {
        if (current != null)
            return current;

        final int curId = AppPrefs.getUserHoroscopeId();
        if (curId == -1) {
            return null;
        }

        // An id outside the list leaves current null and trips DebugAssert, so the next call reads
        // the prefs again.
        current = getHoroscope(curId);
        if (current == null) {
            DebugAssert.fail();
        }

        return current;
    }

    /**
     * Falls back to an empty string when no sign is chosen.
     */
    public String getCurrentName() {
        HoroscopeBean current = getCurrent();

        return (current != null) ? current.getName() : "";
    }

    /**
     * A null argument clears the cache but keeps the stored id, so the next getCurrent reloads the
     * previous sign from AppPrefs.
     */
    public synchronized void setCurrent(HoroscopeBean current) {
        if (current != null)
            AppPrefs.setUserHoroscopeId(current.getId());
        Horoscopes.current = current;
    }

    /**
     * Returns the position of the first sign whose isMatchDate accepts the month and day, or -1
     * when none does.
     */
    public int indexOfDate(int month, int day) {
        for (int i = 0; i < horoscopes.size(); ++i) {
            HoroscopeBean horoscope = horoscopes.get(i);
            if (horoscope.isMatchDate(month, day))
                return i;
        }
        return -1;
    }

    /**
     * Builds "start-end" from DateUtils2 with the "MMM dd" pattern; returns an empty string for
     * null.
     */
    public static String formatDateRange(HoroscopeBean horoscopeBean) {
        if (horoscopeBean != null) {
            Calendar c0 = horoscopeBean.getStartDate().toCalendar();
            Calendar c1 = horoscopeBean.getEndDate().toCalendar();

            String res = "";

            res += DateUtils2.formatCalendar(c0, "MMM dd") + "-";
            res += DateUtils2.formatCalendar(c1, "MMM dd");

            // Lower-casing runs after the two dates are joined, so both month abbreviations come
            // out in lower case.
            return res.toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * Joins the two MonthDay toString forms with "~"; unlike formatDateRange, nothing is
     * lower-cased here.
     */
    public static String formatDateRangeRaw(HoroscopeBean horoscopeBean) {
        if (horoscopeBean == null)
            return "";

        return horoscopeBean.getStartDate().toString() + "~" + horoscopeBean.getEndDate().toString();
    }

    /**
     * Builds a new list on each call, one HoroscopeItem per sign in list order, with the range
     * written by toStringByDotSplit and icon variant 1.
     */
    public ArrayList<HoroscopeItem> getListItems() {
        ArrayList<HoroscopeItem> items = new ArrayList<HoroscopeItem>();

        for (HoroscopeBean horoscopeBean : horoscopes) {
            String date = horoscopeBean.getStartDate().toStringByDotSplit() + "-";
            date += horoscopeBean.getEndDate().toStringByDotSplit();
            items.add(new HoroscopeItem(horoscopeBean.getName()
                    , horoscopeBean.getIconId()[1], date));
        }

        return items;
    }

}
