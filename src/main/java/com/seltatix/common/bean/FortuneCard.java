/*
 * Holds one display card of five strings fixed by the constructor, and offers a static helper that
 * builds a title suffixed with a localized phrase and the current horoscope's name.
 */
package com.seltatix.common.bean;

import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.seltatix.common.AppResources;
import com.seltatix.common.core.Horoscopes;

public class FortuneCard {

    private String name;
    private String icon;
    private String detail;
    private String extra;
    private String tag;

    public FortuneCard(String name, String icon, String detail, String extra, String tag) {
        this.name = name;
        this.icon = icon;
        this.detail = detail;
        this.extra = extra;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * True for both a null and a zero-length detail, since TextUtils.isEmpty checks both.
     */
    public boolean isDetailEmpty() {
        return TextUtils.isEmpty(detail);
    }

    public String getTag() {
        return tag;
    }

    /**
     * A null or empty title gives an empty string. When Horoscopes.getInstance().getCurrent()
     * returns null, the title comes back unchanged.
     */
    public static String appendHoroscopeTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        } else {
            HoroscopeBean data = Horoscopes.getInstance().getCurrent();
            if (data != null) {
                // The horoscope name is upper-cased and placed after the title_fortune_of string,
                // so a title "Daily" with horoscope "Leo" becomes "Daily", then that string, then
                // "LEO".
                title = title + bbase.app().getString(AppResources.StringIds.title_fortune_of) + data.getName().toUpperCase();
            }
        }

        return title;
    }
}
