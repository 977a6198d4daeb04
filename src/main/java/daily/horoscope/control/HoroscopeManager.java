/*
 * Keeps the twelve zodiac signs as a fixed list in one process-wide instance and tracks which sign
 * the user chose. The constructor gives each HoroscopeBean an id equal to its list index, a date
 * range and a row of six icons. Lookups then go by index, by name or by a month and day. The
 * chosen sign sits in a static field that getCurrent fills lazily from AppPrefs and setCurrent
 * writes. The static helpers turn a sign's range into display text.
 */
package daily.horoscope.control;

import android.content.Context;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.adapter.HoroscopeListAdapter;
import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class HoroscopeManager {
    /**
     * These are the names stored in each HoroscopeBean; findByName compares with equals, so case
     * matters.
     */
    public static final String ARIES = "Aries";
    public static final String TAURUS = "Taurus";
    public static final String GEMINI = "Gemini";
    public static final String CANCER = "Cancer";
    public static final String LEO = "Leo";
    public static final String VIRGO = "Virgo";
    public static final String LIBRA = "Libra";
    public static final String SCORPIO = "Scorpio";
    public static final String SAGITTARIUS = "Sagittarius";
    public static final String CAPRICORN = "Capricorn";
    public static final String AQUARIUS = "Aquarius";
    public static final String PISCES = "Pisces";
    /**
     * Static, so it is shared across the process. Null means it is not yet loaded from AppPrefs,
     * or was cleared by setCurrent.
     */
    private static HoroscopeBean currentHoroscope;
    private static final HoroscopeManager INSTANCE = new HoroscopeManager();
    /**
     * One row per sign in list order, Aries first, with six icon resources each; row i goes to the
     * sign with id i.
     */
    private final int[][] iconIds = new int[][] {
            {
                    R.mipmap.ic_horoscope_aries_0,
                    R.mipmap.ic_horoscope_aries_1,
                    R.mipmap.ic_horoscope_aries_2,
                    R.mipmap.ic_horoscope_aries_3,
                    R.mipmap.ic_horoscope_aries_4,
                    R.mipmap.ic_horoscope_aries_5
            },
            {
                    R.mipmap.ic_horoscope_taurus_0,
                    R.mipmap.ic_horoscope_taurus_1,
                    R.mipmap.ic_horoscope_taurus_2,
                    R.mipmap.ic_horoscope_taurus_3,
                    R.mipmap.ic_horoscope_taurus_4,
                    R.mipmap.ic_horoscope_taurus_5
            },
            {
                    R.mipmap.ic_horoscope_gemini_0,
                    R.mipmap.ic_horoscope_gemini_1,
                    R.mipmap.ic_horoscope_gemini_2,
                    R.mipmap.ic_horoscope_gemini_3,
                    R.mipmap.ic_horoscope_gemini_4,
                    R.mipmap.ic_horoscope_gemini_5
            },
            {
                    R.mipmap.ic_horoscope_cancer_0,
                    R.mipmap.ic_horoscope_cancer_1,
                    R.mipmap.ic_horoscope_cancer_2,
                    R.mipmap.ic_horoscope_cancer_3,
                    R.mipmap.ic_horoscope_cancer_4,
                    R.mipmap.ic_horoscope_cancer_5
            },
            {
                    R.mipmap.ic_horoscope_leo_0,
                    R.mipmap.ic_horoscope_leo_1,
                    R.mipmap.ic_horoscope_leo_2,
                    R.mipmap.ic_horoscope_leo_3,
                    R.mipmap.ic_horoscope_leo_4,
                    R.mipmap.ic_horoscope_leo_5
            },
            {
                    R.mipmap.ic_horoscope_virgo_0,
                    R.mipmap.ic_horoscope_virgo_1,
                    R.mipmap.ic_horoscope_virgo_2,
                    R.mipmap.ic_horoscope_virgo_3,
                    R.mipmap.ic_horoscope_virgo_4,
                    R.mipmap.ic_horoscope_virgo_5,
            },
            {
                    R.mipmap.ic_horoscope_libra_0,
                    R.mipmap.ic_horoscope_libra_1,
                    R.mipmap.ic_horoscope_libra_2,
                    R.mipmap.ic_horoscope_libra_3,
                    R.mipmap.ic_horoscope_libra_4,
                    R.mipmap.ic_horoscope_libra_5
            },
            {
                    R.mipmap.ic_horoscope_scorpio_0,
                    R.mipmap.ic_horoscope_scorpio_1,
                    R.mipmap.ic_horoscope_scorpio_2,
                    R.mipmap.ic_horoscope_scorpio_3,
                    R.mipmap.ic_horoscope_scorpio_4,
                    R.mipmap.ic_horoscope_scorpio_5
            },
            {
                    R.mipmap.ic_horoscope_sagittarius_0,
                    R.mipmap.ic_horoscope_sagittarius_1,
                    R.mipmap.ic_horoscope_sagittarius_2,
                    R.mipmap.ic_horoscope_sagittarius_3,
                    R.mipmap.ic_horoscope_sagittarius_4,
                    R.mipmap.ic_horoscope_sagittarius_5
            },
            {
                    R.mipmap.ic_horoscope_capricorn_0,
                    R.mipmap.ic_horoscope_capricorn_1,
                    R.mipmap.ic_horoscope_capricorn_2,
                    R.mipmap.ic_horoscope_capricorn_3,
                    R.mipmap.ic_horoscope_capricorn_4,
                    R.mipmap.ic_horoscope_capricorn_5
            },
            {
                    R.mipmap.ic_horoscope_aquarius_0,
                    R.mipmap.ic_horoscope_aquarius_1,
                    R.mipmap.ic_horoscope_aquarius_2,
                    R.mipmap.ic_horoscope_aquarius_3,
                    R.mipmap.ic_horoscope_aquarius_4,
                    R.mipmap.ic_horoscope_aquarius_5
            },
            {
                    R.mipmap.ic_horoscope_pisces_0,
                    R.mipmap.ic_horoscope_pisces_1,
                    R.mipmap.ic_horoscope_pisces_2,
                    R.mipmap.ic_horoscope_pisces_3,
                    R.mipmap.ic_horoscope_pisces_4,
                    R.mipmap.ic_horoscope_pisces_5
            }
    };
    private final ArrayList<HoroscopeBean> horoscopes = new ArrayList<>();

    public static HoroscopeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Order matters: each bean's id equals its position, which getCurrent relies on when it looks
     * up the saved id with getHoroscope.
     */
    private HoroscopeManager() {
        MonthDay start, end;

        start = MonthDay.of(3, 21);
        end = MonthDay.of(4, 19);
        horoscopes.add(new HoroscopeBean(0, "Aries", start, end, iconIds[0]));

        start = MonthDay.of(4, 20);
        end = MonthDay.of(5, 20);
        horoscopes.add(new HoroscopeBean(1, "Taurus", start, end, iconIds[1]));

        start = MonthDay.of(5, 21);
        end = MonthDay.of(6, 20);
        horoscopes.add(new HoroscopeBean(2, "Gemini", start, end, iconIds[2]));

        start = MonthDay.of(6, 21);
        end = MonthDay.of(7, 22);
        horoscopes.add(new HoroscopeBean(3, "Cancer", start, end, iconIds[3]));

        start = MonthDay.of(7, 23);
        end = MonthDay.of(8, 22);
        horoscopes.add(new HoroscopeBean(4, "Leo", start, end, iconIds[4]));

        start = MonthDay.of(8, 23);
        end = MonthDay.of(9, 22);
        horoscopes.add(new HoroscopeBean(5, "Virgo", start, end, iconIds[5]));

        start = MonthDay.of(9, 23);
        end = MonthDay.of(10, 22);
        horoscopes.add(new HoroscopeBean(6, "Libra", start, end, iconIds[6]));

        start = MonthDay.of(10, 23);
        end = MonthDay.of(11, 21);
        horoscopes.add(new HoroscopeBean(7, "Scorpio", start, end, iconIds[7]));

        start = MonthDay.of(11, 22);
        end = MonthDay.of(12, 21);
        horoscopes.add(new HoroscopeBean(8, "Sagittarius", start, end, iconIds[8]));

        // Capricorn's range starts in December and ends in January, so its start month is after
        // its end month; matching across the year boundary is left to isMatchDate.
        start = MonthDay.of(12, 22);
        end = MonthDay.of(1, 19);
        horoscopes.add(new HoroscopeBean(9, "Capricorn", start, end, iconIds[9]));

        start = MonthDay.of(1, 20);
        end = MonthDay.of(2, 18);
        horoscopes.add(new HoroscopeBean(10, "Aquarius", start, end, iconIds[10]));

        start = MonthDay.of(2, 19);
        end = MonthDay.of(3, 20);
        horoscopes.add(new HoroscopeBean(11, "Pisces", start, end, iconIds[11]));
    }

    public int getCount() {
        return horoscopes.size();
    }

    /**
     * Returns null instead of throwing for an index outside 0 to 11.
     */
    public HoroscopeBean getHoroscope(int i) {
        if (i < 0 || i >= getCount())
            return null;
        return horoscopes.get(i);
    }

    /**
     * Exact, case-sensitive match: "Leo" is found, but "leo" returns null.
     */
    public HoroscopeBean findByName(String name) {
        for (HoroscopeBean h : horoscopes) {
            if (h.getName().equals(name))
                return h;
        }
        return null;
    }

    /**
     * Maps any non-negative index onto the twelve signs by remainder: 13 gives 1 (Taurus), 24
     * gives 0 (Aries). A negative index is reported through Assert.fail and yields 0.
     */
    public int wrapIndex(int i) {
        if (i < 0) {
            Assert.fail();
            return 0;
        }
        return i % getCount();
    }

    /**
     * Unlike wrapIndex, a negative index here yields null after Assert.fail.
     */
    public HoroscopeBean getHoroscopeWrapped(int i) {
        if (i < 0) {
            Assert.fail();
            return null;
        }
        return horoscopes.get(wrapIndex(i));
    }

    /**
     * Returns the cached sign if one is set. Otherwise it looks up the id stored in AppPrefs,
     * where -1 means no sign has been chosen yet.
     */
    public synchronized HoroscopeBean getCurrent() {
        if (currentHoroscope != null)
            return currentHoroscope;
        int id = AppPrefs.getHoroscopeId();
        if (id == -1)
            return null;
        // An out-of-range saved id gives null here, which is not cached, so every later call reads
        // the preference again.
        currentHoroscope = getHoroscope(id);
        if (currentHoroscope == null)
            Assert.fail();
        return currentHoroscope;
    }

    /**
     * Returns an empty string, not null, when no sign is chosen; getCurrentDisplayName does the
     * same.
     */
    public String getCurrentName() {
        HoroscopeBean current = getCurrent();
        return current != null ? current.getName() : "";
    }

    public String getCurrentDisplayName(Context context) {
        HoroscopeBean current = getCurrent();
        return current != null ? current.getDisplayName(context) : "";
    }

    /**
     * A null argument clears only the in-memory value. The stored id remains, so the next
     * getCurrent reloads that sign from AppPrefs.
     */
    public synchronized void setCurrent(HoroscopeBean horoscope) {
        if (horoscope != null)
            AppPrefs.setHoroscopeId(horoscope.getId());
        currentHoroscope = horoscope;
    }

    /**
     * Scans in list order and returns the index of the first sign whose range matches, or -1 when
     * none does.
     */
    public int indexOfDate(int month, int day) {
        for (int i = 0; i < horoscopes.size(); i++) {
            HoroscopeBean h = horoscopes.get(i);
            if (h.isMatchDate(month, day))
                return i;
        }
        return -1;
    }

    /**
     * Formats both ends with the "MMM dd" pattern, joins them with "-" and lower-cases the whole
     * string; a null bean gives "".
     */
    public static String formatDateRange(HoroscopeBean bean) {
        if (bean != null) {
            Calendar start = bean.getStartDate().toCalendar();
            Calendar end = bean.getEndDate().toCalendar();
            String res;

            res = DateUtils.format(start, "MMM dd") + "-";
            res += DateUtils.format(end, "MMM dd");
            return res.toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * Joins the two MonthDay strings with "~"; their exact form comes from MonthDay.toString.
     */
    public static String describeRange(HoroscopeBean bean) {
        if (bean == null)
            return "";
        String res = "";

        res += bean.getStartDate().toString();
        res += "~";
        res += bean.getEndDate().toString();
        return res;
    }

    /**
     * Builds one list item per sign, in list order. Each item uses the second icon of the sign's
     * row (index 1) and a range made from the dot-split form of both dates joined by "-".
     */
    public ArrayList<HoroscopeListAdapter.HoroscopeItem> getSummaries() {
        ArrayList<HoroscopeListAdapter.HoroscopeItem> list = new ArrayList<>();

        for (HoroscopeBean h : horoscopes) {
            String date;

            date = h.getStartDate().toStringByDotSplit() + "-";
            date += h.getEndDate().toStringByDotSplit();

            HoroscopeListAdapter.HoroscopeItem item;

            item = new HoroscopeListAdapter.HoroscopeItem(h.getName(), h.getIconId()[1], date);
            list.add(item);
        }
        return list;
    }
}
