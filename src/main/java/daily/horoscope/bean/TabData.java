/*
 * Turns a parsed MainBean response into a list of TabData entries, each pairing a FortuneCardData
 * card with that tab's rating and match lists. parseTabs checks the response, createTab builds one
 * entry per tab, and formatTabTitle supplies the date-based title from the tab name. Tabs with a
 * missing bean or missing data are logged and skipped, so the result can be shorter than the
 * input.
 */
package daily.horoscope.bean;

import android.content.Context;
import android.text.TextUtils;

import daily.horoscope.utils.DateUtils;
import daily.horoscope.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TabData {
    private static final String TAG = "vz-" + TabData.class.getSimpleName();
    private FortuneCardData content;
    private List<MainBean.TabBean.TabDataBean.RatingBean> ratings;
    private List<MainBean.TabBean.TabDataBean.MatchesBean> matches;
    private String tab;

    private TabData(FortuneCardData content, List<MainBean.TabBean.TabDataBean.RatingBean> ratings, List<MainBean.TabBean.TabDataBean.MatchesBean> matches, String tab) {
        this.content = content;
        this.ratings = ratings;
        this.matches = matches;
        this.tab = tab;
    }

    public String getTab() {
        return tab;
    }

    public FortuneCardData getContent() {
        return content;
    }

    public List<MainBean.TabBean.TabDataBean.RatingBean> getRatings() {
        return ratings;
    }

    public List<MainBean.TabBean.TabDataBean.MatchesBean> getMatches() {
        return matches;
    }

    /**
     * Matching is exact and case-sensitive: "TODAY" gives something like "Mar 03", "MONTHLY" just
     * "Mar", and any other value, "today" included, gives an empty title.
     */
    private static String formatTabTitle(String tab) {
        if (TextUtils.isEmpty(tab)) {
            return "";
        }
        String title;
        switch (tab) {
            case "TODAY":
                title = DateUtils.format(DateUtils.now(), "MMM dd");
                break;
            case "TOMORROW":
                title = DateUtils.format(DateUtils.tomorrow(), "MMM dd");
                break;
            case "WEEKLY":
                // WEEKLY joins two dates with "-", e.g. "Mar 03-Mar 09"; the week bounds come from
                // DateUtils.
                String firstDayOfWeek = DateUtils.format(DateUtils.startOfWeek(), "MMM dd");
                String lastDayOfWeek = DateUtils.format(DateUtils.endOfWeek(), "MMM dd");
                title = firstDayOfWeek + "-" + lastDayOfWeek;
                break;
            case "MONTHLY":
                title = DateUtils.format(DateUtils.now(), "MMM");
                break;
            default:
                title = "";
        }
        return title;
    }

    private static TabData createTab(Context context, MainBean.TabBean tabBean) {
        if (tabBean == null) {
            return null;
        }
        // Returns null when either the tab bean or its data is absent, which parseTabs treats as a
        // skip rather than something that stops the loop.
        MainBean.TabBean.TabDataBean tabData = tabBean.getData();
        if (tabData == null) {
            return null;
        }
        String tab = tabBean.getTab();
        // The card's first field comes from FortuneCardData.getDateTitle for this tab, while the
        // shown title is built separately by formatTabTitle.
        String hexColorString = FortuneCardData.getDateTitle(context, tab);
        String title = formatTabTitle(tab);
        String description = tabData.getParagraph();
        String showMore = tabData.getShow_more();
        FortuneCardData fgBean = new FortuneCardData(hexColorString, title, description, showMore, tab);
        return new TabData(fgBean, tabData.getRating(), tabData.getMatches(), tab);
    }

    public static ArrayList<TabData> parseTabs(Context context, MainBean mainBean) {
        ArrayList<TabData> tabs = new ArrayList<>();
        // A null response or any positive error code yields an empty list, never null, so callers
        // can iterate the result without a null check.
        if (mainBean == null || mainBean.getError_code() > 0) {
            Logger.error(TAG, "error1 " + mainBean);
            return tabs;
        }

        List<MainBean.TabBean> tabBeanList = mainBean.getData();
        if (tabBeanList == null) {
            Logger.error(TAG, "error2 tabBeanList is null");
            return tabs;
        }

        for (MainBean.TabBean tabBean : tabBeanList) {
            TabData tab = createTab(context, tabBean);
            if (tab == null) {
                Logger.error(TAG, "error3 tabFgBean is null");
            } else {
                tabs.add(tab);
            }
        }
        return tabs;
    }
}
