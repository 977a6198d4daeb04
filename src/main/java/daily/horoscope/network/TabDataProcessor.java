/*
 * Post-processes a parsed MainBean for one sign. Each tab's paragraph gets a blank line between
 * its lines. Tabs without a show_more value get one from a ShowMoreProvider chosen by the tab's
 * name. All providers in one pass share the single Calendar taken from DateUtils.now(). The bean
 * is changed in place and returned, and null beans, lists, entries, tab names and data are passed
 * over unchanged.
 */
package daily.horoscope.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import daily.horoscope.bean.MainBean;
import daily.horoscope.control.HoroscopeTabs;
import daily.horoscope.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

public class TabDataProcessor {
    /**
     * The sign is fixed per instance and handed to every provider's getUrl.
     */
    private String sign;

    public TabDataProcessor(String sign) {
        this.sign = sign;
    }

    public MainBean fillShowMore(MainBean bean) {
        if (bean == null) {
            return bean;
        }
        List<MainBean.TabBean> data = bean.getData();
        if (data == null) {
            return bean;
        }
        Calendar now = DateUtils.now();
        for (MainBean.TabBean tabBean : data) {
            if (tabBean == null) {
                continue;
            }
            fillTab(tabBean, now);
        }
        return bean;
    }

    private void fillTab(MainBean.TabBean tabBean, Calendar now) {
        String tab = tabBean.getTab();
        if (TextUtils.isEmpty(tab)) {
            return;
        }

        MainBean.TabBean.TabDataBean dataBean = tabBean.getData();
        if (dataBean == null) {
            return;
        }

        String paragraph = dataBean.getParagraph();
        if (!TextUtils.isEmpty(paragraph)) {
            // Every newline is doubled and one trailing pair is removed. "a\nb\n" becomes
            // "a\n\nb\n\n" and then "a\n\nb", and "a" stays unchanged.
            paragraph = paragraph.replaceAll("\n", "\n\n");
            if (paragraph.endsWith("\n\n")) {
                paragraph = paragraph.substring(0, paragraph.length() - 2);
            }
            dataBean.setParagraph(paragraph);
        }

        // A show_more value already present is kept. The paragraph has been reformatted before
        // this early return.
        if (!TextUtils.isEmpty(dataBean.getShow_more())) {
            return;
        }

        ShowMoreProvider provider = null;
        // tab is already known to be non-empty here, so the string switch cannot get null. Names
        // outside the four cases leave provider null and show_more untouched.
        switch (tab) {
            case HoroscopeTabs.TODAY:
                provider = new TodayShowMore(now);
                break;
            case HoroscopeTabs.TOMORROW:
                provider = new TomorrowShowMore(now);
                break;
            case HoroscopeTabs.WEEKLY:
                provider = new WeeklyShowMore(now);
                break;
            case HoroscopeTabs.MONTHLY:
                provider = new MonthlyShowMore(now);
                break;
        }
        if (provider != null) {
            dataBean.setShow_more(provider.getUrl(sign));
        }
    }

    public class TodayShowMore extends ShowMoreProvider {
        public TodayShowMore(Calendar now) {
            super(now);
        }

        @NonNull
        @Override
        String key() {
            return "daily-" + DateUtils.format(calendar, "yyyyMMdd");
        }
    }

    public class TomorrowShowMore extends ShowMoreProvider {
        public TomorrowShowMore(Calendar now) {
            super(now);
        }

        @NonNull
        @Override
        String key() {
            // Unlike the other providers, this one ignores the passed calendar and asks DateUtils
            // for tomorrow on each call.
            return "daily-" + DateUtils.format(DateUtils.tomorrow(), "yyyyMMdd");
        }
    }

    public class WeeklyShowMore extends ShowMoreProvider {
        public WeeklyShowMore(Calendar now) {
            super(now);
        }

        @NonNull
        @Override
        String key() {
            // The week number is not padded, so it looks like "weekly-7", and it follows the
            // calendar's first-day-of-week rules.
            return "weekly-" + calendar.get(Calendar.WEEK_OF_YEAR);
        }
    }

    /**
     * The calendar is stored as given, not copied, so all providers built in one fillShowMore pass
     * read the same instance. Subclasses are inner classes and need a TabDataProcessor instance,
     * which fillTab supplies.
     */
    abstract static class ShowMoreProvider {
        protected final Calendar calendar;

        public ShowMoreProvider(Calendar now) {
            calendar = now;
        }

        /**
         * @return key of the period the tab covers, e.g. "daily-yyyyMMdd", "weekly-N" or "monthly-" plus the lower-case month name
         */
        @NonNull
        abstract String key();

        String getUrl(String sname) {
            return "";
        }
    }

    public class MonthlyShowMore extends ShowMoreProvider {
        public MonthlyShowMore(Calendar now) {
            super(now);
        }

        @NonNull
        @Override
        String key() {
            // "MMMM" yields the full month name from DateUtils' formatter, lower-cased with the
            // default locale, as in "monthly-march".
            return "monthly-" + DateUtils.format(calendar, "MMMM").toLowerCase();
        }
    }
}
