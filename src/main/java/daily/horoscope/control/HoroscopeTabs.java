/*
 * Keeps one shared, ordered list of tab keys and a list of prediction data, so a tab position can
 * be turned into a localized title and a tab key into its matching prediction. The list starts
 * with five keys in fixed order. addTab and removeTab change it at runtime, which shifts the
 * positions used by getTabTitle and getTabCount. findPrediction returns null until setPredictions
 * has supplied data.
 */
package daily.horoscope.control;

import android.content.Context;
import android.text.TextUtils;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.TabData;

import java.util.ArrayList;

public class HoroscopeTabs {

    /**
     * Insertion order sets tab positions; getTabKeys hands out this same list, so changes made
     * through it alter the shared state.
     */
    private final ArrayList<String> tabKeys = new ArrayList<>();

    public static final String YEAR = "2019";
    public static final String TODAY = "TODAY";
    public static final String TOMORROW = "TOMORROW";
    public static final String WEEKLY = "WEEKLY";
    public static final String MONTHLY = "MONTHLY";

    private static final HoroscopeTabs INSTANCE = new HoroscopeTabs();

    private HoroscopeTabs() {
        tabKeys.add(YEAR);
        tabKeys.add(TODAY);
        tabKeys.add(TOMORROW);
        tabKeys.add(WEEKLY);
        tabKeys.add(MONTHLY);
    }

    public static HoroscopeTabs getInstance() {
        return INSTANCE;
    }

    public ArrayList<String> getTabKeys() {
        return tabKeys;
    }

    public String getTabTitle(Context context, int position) {
        // Position must lie in 0 to getTabCount() - 1, or get throws IndexOutOfBoundsException; a
        // key added through addTab with no case below gets "".
        final String key = getTabKeys().get(position);
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        String tab = "";
        switch (key) {
            case YEAR:
                tab = context.getString(R.string.tab_year_title);
                break;
            case TODAY:
                tab = context.getString(R.string.tab_today_title);
                break;
            case TOMORROW:
                tab = context.getString(R.string.tab_tomorrow_title);
                break;
            case WEEKLY:
                tab = context.getString(R.string.tab_weekly_title);
                break;
            case MONTHLY:
                tab = context.getString(R.string.tab_monthly_title);
                break;
        }
        return tab;
    }

    public int getTabCount() {
        return tabKeys.size();
    }

    private ArrayList<TabData> predictions;

    public void setPredictions(ArrayList<TabData> predictions) {
        this.predictions = predictions;
    }

    public TabData findPrediction(String tabKey) {
        if (TextUtils.isEmpty(tabKey)) {
            return null;
        }

        if (predictions != null) {
            for (TabData data : predictions) {
                // Calling equals on the non-empty tabKey lets a null getTab() simply not match;
                // with duplicate tabs the first wins.
                if (tabKey.equals(data.getTab())) {
                    return data;
                }
            }
        }
        return null;
    }

    public boolean addTab(String tabKey) {
        // The contains check keeps keys unique, so a repeated key returns false and leaves the
        // list unchanged.
        return !tabKeys.contains(tabKey) && tabKeys.add(tabKey);
    }

    public boolean removeTab(String tabKey) {
        return tabKeys.remove(tabKey);
    }
}
