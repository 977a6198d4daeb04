/*
 * Typed getters and setters for persisted values, split between two stores. The horoscope id and
 * crystal-answer counts use SharePreUtils; everything else uses PreferencesHelper. Each getter
 * supplies its own default for when nothing is stored, so callers never get a missing value.
 */
package com.seltatix.common.support;

import com.daltedex.business.utils.SharePreUtils;
import com.seltatix.common.ui.PreferencesHelper;

public class AppPrefs {

    private static final String BABY_PREDICT_REMIND_TIMES = "key_baby_predict_remind_times"; // 今天宝宝预测的次数
    private static final String USER_HOROSCOPE_ID = "user_horoscope_id";
    private static final String FIRST_IN_CHARACTER = "first_in_character";

    private static final String HAS_USED_ANSWER_COUNT = "has_used_answer_count";
    private static final String USED_ANSWER_AT_PREFIX = "used_answer_at_";

    private static final String FORTUNE_COOKIE_ANSWER = "key_fortune_cookie_answer";
    private static final String FORTUNE_COOKIE_USE_TIMES = "key_fortune_cookie_use_times";
    private static final String FORTUNE_COOKIE_USE_DATE = "key_fortune_cookie_use_date";
    private static final String SHOW_FORTUNE_COOKIE_GUIDE = "key_show_fortune_cookie_guide";

    public static void setBabyPredictRemindTimes(String bbpRemindJson) {
        PreferencesHelper.getInstance().putString(BABY_PREDICT_REMIND_TIMES, bbpRemindJson);
    }

    public static String getBabyPredictRemindTimes() {
        // Stored as a JSON string. Until something is written, the getter returns a fixed object
        // whose times count is 0.
        return PreferencesHelper.getInstance().getString(BABY_PREDICT_REMIND_TIMES, "{\"date\":\"19921112\",\"times\":0}");
    }

    public static void setUserHoroscopeId(int horoscopeId) {
        SharePreUtils.getInstance().putInt(USER_HOROSCOPE_ID, horoscopeId);
    }

    public static int getUserHoroscopeId() {
        // Returns -1 when no id has been saved, which sets it apart from any id stored as zero or
        // more.
        return SharePreUtils.getInstance().getInt(USER_HOROSCOPE_ID, -1);
    }

    public static boolean isFirstInCharacter() {
        // Defaults to true, so the first read before any setFirstInCharacter call is true.
        return PreferencesHelper.getInstance().getBoolean(FIRST_IN_CHARACTER, true);
    }

    public static void setFirstInCharacter(boolean showed) {
        PreferencesHelper.getInstance().putBoolean(FIRST_IN_CHARACTER, showed);
    }

    public static void setHasUsedAnswerCount(int count) {
        SharePreUtils.getInstance().putInt(HAS_USED_ANSWER_COUNT, count);
    }

    public static int getHasUsedAnswerCount() {
        return SharePreUtils.getInstance().getInt(HAS_USED_ANSWER_COUNT, 0);
    }

    public static void setUsedAnswerAt(int index, int count) {
        // The key is the prefix plus the index; index 3 uses "used_answer_at_3". Each index is a
        // separate entry with no upper bound. An unset index reads back as -1, apart from any
        // stored count.
        SharePreUtils.getInstance().putInt(USED_ANSWER_AT_PREFIX + index, count);
    }

    public static int getUsedAnswerAt(int index) {
        return SharePreUtils.getInstance().getInt(USED_ANSWER_AT_PREFIX + index, -1);
    }

    public static void setFortuneCookieAnswer(String answer) {
        PreferencesHelper.getInstance().putString(FORTUNE_COOKIE_ANSWER, answer);
    }

    public static String getFortuneCookieAnswer() {
        return PreferencesHelper.getInstance().getString(FORTUNE_COOKIE_ANSWER, "");
    }

    public static void setFortuneCookieUseDate(long date) {
        PreferencesHelper.getInstance().putLong(FORTUNE_COOKIE_USE_DATE, date);
    }

    /**
     * Returns 0L when no date has been stored.
     */
    public static long getFortuneCookieUseDate() {
        return PreferencesHelper.getInstance().getLong(FORTUNE_COOKIE_USE_DATE, 0L);
    }

    public static void setFortuneCookieUseTimes(int times) {
        PreferencesHelper.getInstance().putInt(FORTUNE_COOKIE_USE_TIMES, times);
    }

    public static int getFortuneCookieUseTimes() {
        return PreferencesHelper.getInstance().getInt(FORTUNE_COOKIE_USE_TIMES, 0);
    }

    public static void setShowFortuneCookieGuide(boolean show) {
        PreferencesHelper.getInstance().putBoolean(SHOW_FORTUNE_COOKIE_GUIDE, show);
    }

    /**
     * Defaults to true, so the guide counts as due until setShowFortuneCookieGuide(false) is
     * stored.
     */
    public static boolean isShowFortuneCookieGuide() {
        return PreferencesHelper.getInstance().getBoolean(SHOW_FORTUNE_COOKIE_GUIDE, true);
    }

}
