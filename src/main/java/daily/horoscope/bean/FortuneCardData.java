/*
 * Holds the five strings of one fortune card and builds the date heading for a horoscope period.
 * Several getters read fields under other names: getTabName returns link, getDate returns subtitle
 * and getUrl returns footer. isEmpty checks only content. getDateTitle reads the currently
 * selected sign from HoroscopeManager and fills a localized template with its name.
 */
package daily.horoscope.bean;

import android.content.Context;
import android.text.TextUtils;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.control.HoroscopeManager;

public class FortuneCardData {
    private String title;
    private String subtitle;
    private String content;
    private String footer;

    private String link;

    public FortuneCardData(String title, String subtitle, String content, String footer, String link) {
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.footer = footer;
        this.link = link;
    }

    public String getTabName() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return subtitle;
    }

    public String getUrl() {
        return footer;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(content);
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns "" when the type is empty or unknown, or when no sign is selected. Example: type
     * "WEEKLY" with Leo as the current sign gives the weekly_x string filled with the upper-cased
     * localized name for Leo.
     */
    public static String getDateTitle(Context context, String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }

        HoroscopeBean bean = HoroscopeManager.getInstance().getCurrent();
        if (bean == null) {
            return "";
        }

        // toUpperCase with no argument uses the device's default locale.
        String displayName = bean.getDisplayName(context).toUpperCase();

        switch (type) {
            case "TODAY":
                return context.getString(R.string.today_x, displayName);
            case "TOMORROW":
                return context.getString(R.string.tomorrow_x, displayName);
            case "WEEKLY":
                return context.getString(R.string.weekly_x, displayName);
            case "MONTHLY":
                return context.getString(R.string.monthly_x, displayName);
        }

        return "";
    }
}
