/*
 * Draws random integers from a fixed range so that a drawn number stays out of later draws, even
 * after a restart, until the saved history is reset. Calls go: constructor, then load, then any
 * number of draw calls, then save. load must come before draw, because draw appends to the list
 * that load creates.
 */
package daily.horoscope.control;

import android.text.TextUtils;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.Logger;
import daily.horoscope.utils.RandomUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * fill list with range, randomly draw an item, remove it from list.
 * drawn numbers are saved to prefs; on load they are removed from the pool again.
 */
public class NumberPool {
    private List<Integer> pool = new LinkedList<>();
    private List<Integer> drawn;
    private String key;
    private int size;
    // once this many numbers are drawn, the saved history is reset.
    private int threshold = 0;

    public NumberPool(String key, int numberMin, int numberMax) {
        if (numberMax < numberMin || TextUtils.isEmpty(key)) {
            Assert.fail(key + ", " + numberMax + ", " + numberMin);
            return;
        }
        this.key = key;
        size = numberMax - numberMin + 1;
        for (int i = numberMin; i <= numberMax; i++) {
            pool.add(i);
        }
        // Integer division: 69 numbers give 46, 26 give 17, and 12 give 8.
        threshold = pool.size() * 2 / 3;
    }

    public void load() {
        drawn = parse(AppPrefs.getLastNumberPool(key));
        if (drawn == null) {
            drawn = new LinkedList<>();
        } else {
            pool.removeAll(drawn);
        }
    }

    public Integer draw() {
        Integer n = pool.get(RandomUtils.randomInt(pool.size()));
        drawn.add(n);
        // n is an Integer, so List.remove(Object) removes that value rather than the element at
        // index n.
        pool.remove(n);
        return n;
    }

    public void save() {
        String str;
        // For a 1 to 69 pool with 45 numbers saved and five drawn today, 50 ≥ 46, so "" is stored
        // and the next load starts full.
        if (drawn.size() >= threshold)
            str = "";
        else
            str = join(drawn);
        AppPrefs.setLastNumberPool(key, str);
    }

    public static List<Integer> parse(String joined) {
        List<Integer> list = new LinkedList<>();
        // For example, "4,x,9" parses to [4, 9]; an entry that is not an integer is skipped after
        // its stack trace is printed.
        if (joined.equals(""))
            return list;
        String[] str = joined.split(",");
        for (String s : str) {
            try {
                list.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Logger.warn("xmm num2str", list.toString());
        return list;
    }

    public static String join(List<Integer> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1)
                builder.append(",");
        }
        Logger.warn("xmm num2str", builder.toString());
        return builder.toString();
    }
}
