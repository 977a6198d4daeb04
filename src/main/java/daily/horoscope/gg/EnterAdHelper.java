/*
 * Static helpers that cap the enter ad at three shows per calendar day, keeping the count and the
 * last show time in PrefsHelper under the two keys. shouldShowEnterAd reads both values and
 * recordEnterAd updates them after a show.
 */
package daily.horoscope.gg;

import android.text.format.DateUtils;

import com.daltedex.business.bbase;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.utils.PrefsHelper;

public class EnterAdHelper {
    private static final String KEY_ENTER_COUNT = "ad_enter_count";
    private static final String KEY_LAST_SHOW_TIME = "ad_enter_last_show_time";
    private static final int MAX_SHOW_COUNT = 3;

    public static boolean shouldShowEnterAd() {
        boolean isFirstLaunch = AppPrefs.isAppFirstLaunch();

        final int showCount = PrefsHelper.getInstance().getInt("ad_enter_count", 0);
        final long lastShowTime = PrefsHelper.getInstance().getLong("ad_enter_last_show_time", 0L);
        bbase.log("test", "** [ad_enter] current show count : " + showCount + " last show time " + daily.horoscope.utils.DateUtils.formatTimestamp(lastShowTime));
        // True only when this is not the first launch and either the last show was not today or
        // fewer than 3 shows happened today. For example, a count of 3 with the last show
        // yesterday gives true, because the next record starts the count again at 1.
        return (!DateUtils.isToday(lastShowTime) || showCount < MAX_SHOW_COUNT) && !isFirstLaunch;
    }

    public static void recordEnterAd() {
        int enterCount = PrefsHelper.getInstance().getInt(KEY_ENTER_COUNT, 0);
        // A last show from today increments the count; any other day, including the default of 0,
        // starts the count at 1. Both branches stamp the current time.
        if (DateUtils.isToday(PrefsHelper.getInstance().getLong(KEY_LAST_SHOW_TIME, 0L))) {
            PrefsHelper.getInstance().putInt(KEY_ENTER_COUNT, enterCount + 1);
            PrefsHelper.getInstance().putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
        } else {
            PrefsHelper.getInstance().putInt(KEY_ENTER_COUNT, 1);
            PrefsHelper.getInstance().putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
        }
    }
}
