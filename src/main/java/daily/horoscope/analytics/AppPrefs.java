/*
 * Persists the app's user settings, feature toggles, counters and cached results as key-value
 * preferences behind static getters and setters. Values live in one of two stores, SharePreUtils
 * or PrefsHelper, and every key is accessed through a single store, so a value saved in one would
 * not be visible through the other. Getters return a fixed default when nothing is stored, which
 * lets an unset key read as a first run or as an option's starting state. recordLaunch and
 * isLuckyActToday compare saved timestamps with the current day, and the palm methods keep lists
 * as Gson JSON under per-type keys.
 */
package daily.horoscope.analytics;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.daltedex.business.utils.SharePreUtils;
import com.google.gson.reflect.TypeToken;

import daily.horoscope.bean.PalmResultBean;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.GsonUtils;
import daily.horoscope.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs {

    /**
     * These strings are the stored preference names; renaming one leaves values saved under the
     * old name unread, and existing users then get the getter defaults.
     */
    private static final String KEY_HOROSCOPE_ID = "user_horoscope_id";
    private static final String KEY_ONGOING_NOTIFY = "enable_ongoing_notify";
    private static final String KEY_TODAY_ADVICE = "enable_today_advice";
    private static final String KEY_TOMORROW_FORECAST = "enable_tomorrow_forecast";

    private static final String KEY_SEND_PERSONAL_DATA = "send_personal_data";

    private static final String KEY_ORDER_TODAY_ADVICE = "order_today_advice";
    private static final String KEY_ORDER_TOMORROW_FORECAST = "order_tomorrow_forecast";
    private static final String KEY_ORDER_WEEKLY_TIPS = "order_weekly_tips";
    private static final String KEY_ORDER_MONTHLY_TIPS = "order_monthly_tips";

    private static final String KEY_CURRENT_DATE = "current_date";
    private static final String KEY_DEBUG = "enable_debug";
    private static final String KEY_APP_FIRST_LAUNCH = "app_first_launch";
    private static final String KEY_HOROSCOPE_RESET_REMINDER = "horoscope_reset_reminder";
    private static final String KEY_DISCOVERY_REMINDER = "discovery_reminder";
    private static final String KEY_RATE_DIALOG_SHOW_TIMES = "rate_dialog_show_times";

    private static final String KEY_CRYSTAL_GUIDE = "if_need_crystal_guide";

    private static final String KEY_LAST_LAUNCH_TIME = "last_launch_time";
    private static final String KEY_COUNT_LAUNCH_TODAY = "count_launch_today";

    private static final String KEY_NOTI_BABY_PREDICT_SHOW = "noti_baby_predict_show";

    private static final String KEY_LAST_START_LUCKYACT_TIME = "last_start_luckyact_time";

    private static final String KEY_HAS_USED_ANSWER_COUNT = "has_used_answer_count";

    /**
     * Prefix joined with an index, so index 2 is stored under "used_answer_at_2".
     */
    private static final String KEY_USED_ANSWER_AT_PREFIX = "used_answer_at_";

    /**
     * Prefix joined with the palm result type, giving one JSON entry per type.
     */
    private static final String KEY_PALM_RESULT_PREFIX = "palm_result_";

    private static final String KEY_IS_FIRST_SCRATCH = "is_first_scratch";

    private static final String KEY_IS_REVEAL = "is_reveal";

    private static final String KEY_USED_COLOR = "used_color";

    private static final String KEY_USED_NUMBER = "used_number";

    /**
     * Prefix joined with a pool name, so each pool keeps its own saved string.
     */
    private static final String KEY_LAST_NUMBER_POOL_PREFIX = "used_last_number_pool_";
    private static final String KEY_CURRENT_NUMBER = "current_number";
    private static final String KEY_CURRENT_COLOR = "current_color";
    private static final String KEY_TURN_ON_STATE = "turn_on_state";

    public static void setHoroscopeId(int id) {
        SharePreUtils.getInstance().putInt(KEY_HOROSCOPE_ID, id);
    }

    public static int getHoroscopeId() {
        // -1 is returned when no id has been saved yet.
        return SharePreUtils.getInstance().getInt(KEY_HOROSCOPE_ID, -1);
    }

    public static void setOngoingNotifyEnabled(boolean enable) {
        SharePreUtils.getInstance().putBoolean(KEY_ONGOING_NOTIFY, enable);
    }

    public static boolean isOngoingNotifyEnabled() {
        return SharePreUtils.getInstance().getBoolean(KEY_ONGOING_NOTIFY, false);
    }

    public static void setTodayAdviceEnabled(boolean enable) {
        SharePreUtils.getInstance().putBoolean(KEY_TODAY_ADVICE, enable);
    }

    public static boolean isTodayAdviceEnabled() {
        // Defaults to true, unlike the ongoing and tomorrow forecast toggles, so today's advice is
        // on until turned off.
        return SharePreUtils.getInstance().getBoolean(KEY_TODAY_ADVICE, true);
    }

    public static void setTomorrowForecastEnabled(boolean enable) {
        SharePreUtils.getInstance().putBoolean(KEY_TOMORROW_FORECAST, enable);
    }

    public static boolean isTomorrowForecastEnabled() {
        return SharePreUtils.getInstance().getBoolean(KEY_TOMORROW_FORECAST, false);
    }

    /**
     * Read from PrefsHelper rather than SharePreUtils, so anything that writes this value must use
     * that same store and key for it to show up here.
     */
    public static boolean isSendPersonalData() {
        return PrefsHelper.getInstance().getBoolean(KEY_SEND_PERSONAL_DATA, false);
    }

    public static int getOrderTodayAdvice() {
        // Each of the four order getters returns 0 when no order has been stored.
        return SharePreUtils.getInstance().getInt(KEY_ORDER_TODAY_ADVICE, 0);
    }

    public static void setOrderTodayAdvice(int order) {
        SharePreUtils.getInstance().putInt(KEY_ORDER_TODAY_ADVICE, order);
    }

    public static int getOrderTomorrowForecast() {
        return SharePreUtils.getInstance().getInt(KEY_ORDER_TOMORROW_FORECAST, 0);
    }

    public static void setOrderTomorrowForecast(int order) {
        SharePreUtils.getInstance().putInt(KEY_ORDER_TOMORROW_FORECAST, order);
    }

    public static int getOrderWeeklyTips() {
        return SharePreUtils.getInstance().getInt(KEY_ORDER_WEEKLY_TIPS, 0);
    }

    public static void setOrderWeeklyTips(int order) {
        SharePreUtils.getInstance().putInt(KEY_ORDER_WEEKLY_TIPS, order);
    }

    public static int getOrderMonthlyTips() {
        return SharePreUtils.getInstance().getInt(KEY_ORDER_MONTHLY_TIPS, 0);
    }

    public static void setOrderMonthlyTips(int order) {
        SharePreUtils.getInstance().putInt(KEY_ORDER_MONTHLY_TIPS, order);
    }

    public static boolean isDebugEnabled() {
        return SharePreUtils.getInstance().getBoolean(KEY_DEBUG, false);
    }

    public static void setDebugEnabled(boolean enable) {
        SharePreUtils.getInstance().putBoolean(KEY_DEBUG, enable);
    }

    public static void setRateDialogShowTimes(int times) {
        SharePreUtils.getInstance().putInt(KEY_RATE_DIALOG_SHOW_TIMES, times);
    }

    public static int getRateDialogShowTimes() {
        return SharePreUtils.getInstance().getInt(KEY_RATE_DIALOG_SHOW_TIMES, 0);
    }

    /**
     * Public, unlike the other keys, so code outside this class can use the same stored name.
     */
    public static final String USED_APP_KEY = "used_app";

    public static void setUsedApp(boolean used) {
        SharePreUtils.getInstance().putBoolean(USED_APP_KEY, used);
    }

    public static boolean isUsedApp() {

        return SharePreUtils.getInstance().getBoolean(USED_APP_KEY, false);
    }

    public static boolean isAppFirstLaunch() {
        // Returns true until setAppFirstLaunch(false) is stored, so a fresh install reads as a
        // first launch.
        return SharePreUtils.getInstance().getBoolean(KEY_APP_FIRST_LAUNCH, true);
    }

    public static void setAppFirstLaunch(boolean firstLaunch) {
        SharePreUtils.getInstance().putBoolean(KEY_APP_FIRST_LAUNCH, firstLaunch);
    }

    public static void setHoroscopeResetReminder(boolean set) {
        SharePreUtils.getInstance().putBoolean(KEY_HOROSCOPE_RESET_REMINDER, set);
    }

    public static boolean isHoroscopeResetReminder() {
        return SharePreUtils.getInstance().getBoolean(KEY_HOROSCOPE_RESET_REMINDER, false);
    }

    public static void setDiscoveryReminder(boolean set) {
        SharePreUtils.getInstance().putBoolean(KEY_DISCOVERY_REMINDER, set);
    }

    public static boolean isDiscoveryReminder() {
        return SharePreUtils.getInstance().getBoolean(KEY_DISCOVERY_REMINDER, false);
    }

    public static void setCrystalGuideNeeded(boolean need) {
        SharePreUtils.getInstance().putBoolean(KEY_CRYSTAL_GUIDE, need);
    }

    public static boolean isCrystalGuideNeeded() {
        return SharePreUtils.getInstance().getBoolean(KEY_CRYSTAL_GUIDE, true);
    }

    public static void setHasUsedAnswerCount(int usedAnswerCount) {
        SharePreUtils.getInstance().putInt(KEY_HAS_USED_ANSWER_COUNT, usedAnswerCount);
    }

    public static int getHasUsedAnswerCount() {
        // The count has its own key; setUsedAnswerAt leaves it unchanged.
        return SharePreUtils.getInstance().getInt(KEY_HAS_USED_ANSWER_COUNT, 0);
    }

    public static void setUsedAnswerAt(int index, int usedAnswer) {
        SharePreUtils.getInstance().putInt(KEY_USED_ANSWER_AT_PREFIX + index, usedAnswer);
    }

    public static int getUsedAnswerAt(int index) {
        // Returns -1 for an index never written, e.g. index 5 when only 0 to 4 were saved.
        return SharePreUtils.getInstance().getInt(KEY_USED_ANSWER_AT_PREFIX + index, -1);
    }

    public static void setFirstScratch(boolean isFirst) {
        // This and every key below are kept in PrefsHelper, not SharePreUtils.
        PrefsHelper.getInstance().putBoolean(KEY_IS_FIRST_SCRATCH, isFirst);
    }

    public static boolean isFirstScratch() {
        return PrefsHelper.getInstance().getBoolean(KEY_IS_FIRST_SCRATCH, true);
    }

    public static void setReveal(boolean reveal) {
        PrefsHelper.getInstance().putBoolean(KEY_IS_REVEAL, reveal);
    }

    public static boolean isReveal() {
        return PrefsHelper.getInstance().getBoolean(KEY_IS_REVEAL, false);
    }

    public static void setLastNumberPool(String pool, String usedPool) {
        PrefsHelper.getInstance().putString(KEY_LAST_NUMBER_POOL_PREFIX + pool, usedPool);
    }

    public static String getLastNumberPool(String pool) {
        // Returns an empty string when that pool has never been saved.
        return PrefsHelper.getInstance().getString(KEY_LAST_NUMBER_POOL_PREFIX + pool, "");
    }

    public static void setCurrentNumber(String number) {
        PrefsHelper.getInstance().putString(KEY_CURRENT_NUMBER, number);
    }

    public static String getCurrentNumber() {
        // Falls back to a fixed comma-separated list of six numbers when none has been saved.
        return PrefsHelper.getInstance().getString(KEY_CURRENT_NUMBER, "21,30,6,9,55,13");
    }

    public static void setCurrentColor(int color) {
        PrefsHelper.getInstance().putInt(KEY_CURRENT_COLOR, color);
    }

    public static int getCurrentColor() {
        return PrefsHelper.getInstance().getInt(KEY_CURRENT_COLOR, 1);
    }

    public static boolean isTurnOnState() {
        return PrefsHelper.getInstance().getBoolean(KEY_TURN_ON_STATE, true);
    }

    public static void setTurnOnState(boolean isOn) {
        PrefsHelper.getInstance().putBoolean(KEY_TURN_ON_STATE, isOn);
    }

    public static void setCurrentDate(String date) {
        PrefsHelper.getInstance().putString(KEY_CURRENT_DATE, date);
    }

    public static String getCurrentDate() {
        // An empty string means no date has been saved.
        return PrefsHelper.getInstance().getString(KEY_CURRENT_DATE, "");
    }

    public static void init() {
    }

    public static void setLastLaunchTime(long currentTimeMillis) {
        PrefsHelper.getInstance().putLong(KEY_LAST_LAUNCH_TIME, currentTimeMillis);
    }

    public static long getLastLaunchTime() {
        return PrefsHelper.getInstance().getLong(KEY_LAST_LAUNCH_TIME, 0L);
    }

    /**
     * Increments the launch count for the current day and stamps the launch time: if the last
     * launch was yesterday the count restarts and becomes 1, and if it was earlier today with a
     * stored count of 3 it becomes 4.
     */
    public static void recordLaunch() {
        long lastLaunchTime = getLastLaunchTime();
        int countLaunchToday;
        // A time of 0 means no launch was ever recorded; DateUtils.isToday uses the device's local
        // day, so launches just before and just after midnight fall on separate days.
        if (lastLaunchTime <= 0 || !DateUtils.isToday(lastLaunchTime)) {
            countLaunchToday = 0;
        }
        else {
            countLaunchToday = getCountLaunchToday();
        }

        countLaunchToday++;
        PrefsHelper.getInstance().putInt(KEY_COUNT_LAUNCH_TODAY,countLaunchToday);

        // The time is written after the day check; writing it first would make isToday always true
        // and the count would never restart.
        setLastLaunchTime(System.currentTimeMillis());
    }

    public static int getCountLaunchToday() {
        return PrefsHelper.getInstance().getInt(KEY_COUNT_LAUNCH_TODAY,0);
    }

    private static long getLastLuckyActTime(){
        return PrefsHelper.getInstance().getLong(KEY_LAST_START_LUCKYACT_TIME,0L);
    }

    /**
     * With no saved time the stored 0L is the epoch, which is never today, so this returns false.
     */
    public static boolean isLuckyActToday(){
        long lastLuckyActTime = getLastLuckyActTime();
        return DateUtils.isToday(lastLuckyActTime);
    }

    public static void setLastLuckyActTime(long startTime){
        PrefsHelper.getInstance().putLong(KEY_LAST_START_LUCKYACT_TIME,startTime);
    }

    public static final String FIRST_OPEN_PALM_KEY = "first_open_palm";

    public static boolean isFirstOpenPalm() {
        return PrefsHelper.getInstance().getBoolean(FIRST_OPEN_PALM_KEY, true);
    }

    public static void setFirstOpenPalm(boolean firstOpenPalm){
        PrefsHelper.getInstance().putBoolean(FIRST_OPEN_PALM_KEY, firstOpenPalm);
    }

    public static void savePalmResults(String type, ArrayList<PalmResultBean> palmResultBeans){
        // A null or empty type triggers Assert.fail and returns without writing anything.
        if (TextUtils.isEmpty(type)){
            Assert.fail();
            return;
        }

        // The whole list is serialised with Gson and replaces any list stored earlier for this
        // type.
        String palmResultBeansContent = GsonUtils.toJson(palmResultBeans);

        PrefsHelper.getInstance().putString(KEY_PALM_RESULT_PREFIX + type, palmResultBeansContent);
    }

    /**
     * Returns null for an empty type or when nothing is stored for it, so callers get null rather
     * than an empty list.
     */
    public static ArrayList<PalmResultBean> getPalmResults(String type){
        if (TextUtils.isEmpty(type)){
            Assert.fail();
            return null;
        }
        String palmResultBeansContent = PrefsHelper.getInstance().getString(KEY_PALM_RESULT_PREFIX + type,"");

        if (TextUtils.isEmpty(palmResultBeansContent)){
            return null;
        }

        // The JSON is read back through a TypeToken for List<PalmResultBean>, so Gson knows the
        // element type despite generic erasure.
        ArrayList palmResultBeans = GsonUtils.fromJsonSafeType(
                palmResultBeansContent, new TypeToken<List<PalmResultBean>>() {
                }.getType());

        return palmResultBeans;
    }

    public static boolean isNotiBabyPredictShown() {
        // Defaults to false, so the notice counts as not yet shown.
        return PrefsHelper.getInstance().getBoolean(KEY_NOTI_BABY_PREDICT_SHOW, false);
    }

    public static void setNotiBabyPredictShown(boolean shown) {
        PrefsHelper.getInstance().putBoolean(KEY_NOTI_BABY_PREDICT_SHOW, shown);
    }
}
