/*
 * Sends analytics events to the bbase usage recorder through static helpers, and holds the key
 * strings that callers pass in. Every helper ends in a bbase.usage() call. The aliases record,
 * recordPv and the String overload of recordWithParams go through recordEvent or recordWithValue.
 * The Appsflyer helpers send a key to a second channel, and the combined helpers send the same key
 * to both channels. recordDailyOnce and recordDailyOnceWithValue store the last send date for each
 * key in SharePreUtils, so each of those events goes out at most once per local calendar day.
 */
package daily.horoscope.analytics;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.SharePreUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance state; every member is static.
 */
public class UsageStats {

    /**
     * Keys are passed to the recorder exactly as written, so the leading slash and any _PV suffix
     * are part of the name the analytics backend sees.
     */
    public static final String PAGE_HOROSCOPE_PICK = "/PAGE_HOROSCOPE_PICK_CLICK_PV";

    // setting
    public static final String PAGE_SETTING = "/PAGE_SETTING_CLICK_PV";
    /**
     * Each setting toggle has an ENABLE key and a DISABLE key, so a switch records its new state
     * as one of two distinct events rather than as a value.
     */
    public static final String SETTING_ONGOING_NOTIFY_ENABLE = "/SETTING_ONGOING_NOTIFY_ENABLE_PV";
    public static final String SETTING_ONGOING_NOTIFY_DISABLE = "/SETTING_ONGOING_NOTIFY_DISABLE_PV";
    public static final String SETTING_TODAY_ADVICE_ENABLE = "/SETTING_TODAY_ADVICE_ENABLE_PV";
    public static final String SETTING_TODAY_ADVICE_DISABLE = "/SETTING_TODAY_ADVICE_DISABLE_PV";
    public static final String SETTING_TOMORROW_FORECAST_ENABLE = "/SETTING_TOMORROW_FORECAST_ENABLE_PV";
    public static final String SETTING_TOMORROW_FORECAST_DISABLE = "/SETTING_TOMORROW_FORECAST_DISABLE_PV";
    public static final String SETTING_FEEDBACK_CLICK = "/SETTING_FEEDBACK_CLICK_PV";
    public static final String SETTING_PRIVACY_PILICY_CLICK = "/SETTING_PRIVACY_PILICY_CLICK_PV";
    public static final String SETTING_ZODIAC_CLICK = "/SETTING_ZODIAC_CLICK_PV";

    // notification
    public static final String kHoroscopeSecret = "HoroscopeSecret";
    /**
     * Each scheduled notification kind has three keys: the plain key for when it is shown, _DEL
     * for when it is dismissed, and _CLICK for when it is tapped.
     */
    public static final String NOTI_TODAY_ADVICE = "/NOTI_TODAY_ADVICE_PV";
    public static final String NOTI_TOMORROW_FORECAST = "/NOTI_TOMORROW_FORECAST_PV";
    public static final String NOTI_WEEKLY_TIPS = "/NOTI_WEEKLY_TIPS_PV";
    public static final String NOTI_MONTHLY_TIPS = "/NOTI_MONTHLY_TIPS_PV";
    public static final String NOTI_TODAY_ADVICE_DEL = "/NOTI_TODAY_ADVICE_DEL_PV";
    public static final String NOTI_TOMORROW_FORECAST_DEL = "/NOTI_TOMORROW_FORECAST_DEL_PV";
    public static final String NOTI_WEEKLY_TIPS_DEL = "/NOTI_WEEKLY_TIPS_DEL_PV";
    public static final String NOTI_MONTHLY_TIPS_DEL = "/NOTI_MONTHLY_TIPS_DEL_PV";
    public static final String NOTI_TODAY_ADVICE_CLICK = "/NOTI_TODAY_ADVICE_CLICK_PV";
    public static final String NOTI_TOMORROW_FORECAST_CLICK = "/NOTI_TOMORROW_FORECAST_CLICK_PV";
    public static final String NOTI_WEEKLY_TIPS_CLICK = "/NOTI_WEEKLY_TIPS_CLICK_PV";
    public static final String NOTI_MONTHLY_TIPS_CLICK = "/NOTI_MONTHLY_TIPS_CLICK_PV";
    /**
     * These click keys cover the ongoing notification's shortcut entries; the ongoing notification
     * has no shown or dismissed key in this group.
     */
    public static final String NOTI_ONGOING_COMPATIBILITY_CLICK = "/NOTI_ONGOING_COMPATIBILITY_CLICK_PV";
    public static final String NOTI_ONGOING_LUCKY_CLICK = "/NOTI_ONGOING_LUCKY_CLICK_PV";
    public static final String NOTI_ONGOING_CRYSTAL_CLICK = "/NOTI_ONGOING_CRYSTAL_CLICK_PV";
    public static final String NOTI_ONGOING_PALM_CLICK = "/NOTI_ONGOING_PALM_CLICK_PV";
    /**
     * From here on, most keys keep the leading slash but drop the _PV suffix; READ_PHONE_STATE_PV
     * adds an extra /APP path segment.
     */
    public static final String PAGE_SPLASH_SHOW = "/PAGE_SPLASH_SHOW";
    public static final String READ_PHONE_STATE_PV = "/APP/READ_PHONE_STATE";
    public static final String PAGE_AUTO_ENTER_PICK_ACT = "/PAGE_AUTO_ENTER_PICK_ACT";
    public static final String CLICK_SELECTE_DATE_PICK_ACT = "/CLICK_SELECTE_DATE_PICK_ACT";
    public static final String CLICK_GET_START_PICK_ACT = "/CLICK_GET_START_PICK_ACT";
    public static final String CLICK_GET_START_PICK_FROM_SETTING_ACT = "/CLICK_GET_START_PICK_FROM_SETTING_ACT";
    public static final String TAB_FORTUNE_CARD_SHOW = "/TAB_FORTUNE_CARD_SHOW";
    public static final String TAB_DAILY_TIPS_CARD_SHOW = "/TAB_DAILY_TIPS_CARD_SHOW";
    public static final String TAB_RATING_CARD_SHOW = "/TAB_RATING_CARD_SHOW";
    public static final String TAB_MATCH_CARD_SHOW = "/TAB_MATCH_CARD_SHOW";
    public static final String CLICK_FORTUNE_SHOW_MORE = "/CLICK_FORTUNE_SHOW_MORE";
    public static final String CLICK_FORTUNE_MATCH = "/CLICK_FORTUNE_MATCH";
    public static final String PAGE_COMPATIBILITY_SHOW = "/PAGE_COMPATIBILITY_SHOW";
    public static final String CLICK_LEFT_INPUT_COMPATIBILITY = "/CLICK_LEFT_INPUT_COMPATIBILITY";
    public static final String CLICK_RIGHT_INPUT_COMPATIBILITY = "/CLICK_RIGHT_INPUT_COMPATIBILITY";
    public static final String CLICK_LEFT_SEX_INPUT_COMPATIBILITY = "/CLICK_LEFT_SEX_INPUT_COMPATIBILITY";
    public static final String CLICK_RIGHT_SEX_INPUT_COMPATIBILITY = "/CLICK_RIGHT_SEX_INPUT_COMPATIBILITY";
    public static final String CLICK_COMPATIBILITY_UNUSE = "/CLICK_COMPATIBILITY_UNUSE";
    public static final String CLICK_COMPATIBILITY = "/CLICK_COMPATIBILITY";
    public static final String PAGE_CHARACTERISTIC_FG_SHOW = "/PAGE_CHARACTERISTIC_FG_SHOW";
    public static final String PAGE_CHARACTERISTIC_CLICK = "/PAGE_CHARACTERISTIC_CLICK_PV";
    public static final String PAGE_COMPATIBILITY_CLICK = "/PAGE_COMPATIBILITY_CLICK_PV";
    public static final String PAGE_DAILY_TIPS_CLICK = "/PAGE_DAILY_TIPS_CLICK_PV";
    public static final String DAILY_TIPS_MORE_CLICK = "/DAILY_TIPS_MORE_CLICK_PV";
    /**
     * These three keys have no leading slash, so they are recorded under names that differ in form
     * from their slash-prefixed neighbours.
     */
    public static final String DISCOVERY = "DISCOVERY";
    public static final String HOME = "HOME";
    public static final String CLICK_FORTUNE_TOGGLE = "CLICK_FORTUNE_TOGGLE";
    public static final String TAB_FORTUNE_CLICK = "/TAB_FORTUNE_CLICK";
    public static final String TAB_PALM_CLICK = "/TAB_PALM_CLICK";
    public static final String TAB_DISCOVERY_CLICK = "/TAB_DISCOVERY_CLICK";
    public static final String TAB_BABY_PREDICT_CLICK = "/TAB_BABY_PREDICT_CLICK";
    public static final String CRYSTAL_PAGE_BACK_PRESS = "/CRYSTAL_PAGE_BACK_PRESS";
    public static final String CRYSTAL_GET_ANSWER_CLICK = "/CRYSTAL_GET_ANSWER_CLICK";
    public static final String CRYSTAL_TRY_AGAIN_CLICK = "/CRYSTAL_TRY_AGAIN_CLICK";
    public static final String GUIDE_DLG_CANCEL = "/GUIDE_DLG_CANCEL";
    public static final String GUIDE_DLG_HAVE_A_TRY = "/GUIDE_DLG_HAVE_A_TRY";
    public static final String GUIDE_DIG_SHOW = "/GUIDE_DIG_SHOW";
    public static final String CLICK_GG_CRYSTAL_RESULT = "/CLICK_GG_CRYSTAL_RESULT";
    public static final String PAGE_DAILY_TIPS_SHOW = "/PAGE_DAILY_TIPS_SHOW";

    // float ball
    public static final String FBALL_ENTRANCE_VISIBLE = "/FBALL_ENTRANCE_VISIBLE";
    public static final String FBALL_ENTRANCE_CLICK = "/FBALL_ENTRANCE_CLICK";
    public static final String FBALL_SETTING_CLICK = "/FBALL_SETTING_CLICK";
    public static final String FBALL_SETTING_CLOSE = "/FBALL_SETTING_CLOSE";
    public static final String FBALL_SETTING_OPEN = "/FBALL_SETTING_OPEN";
    public static final String TAB_LUCKY_CLICK = "/TAB_LUCKY_CLICK";
    public static final String PAGE_LUCKY_BACK_PRESS = "/PAGE_LUCKY_BACK_PRESS";
    public static final String VIEW_MASK_UNCOMPLETED = "/VIEW_MASK_UNCOMPLETED";
    public static final String VIEW_MASK_COMPLETED = "/VIEW_MASK_COMPLETED";
    public static final String ITEM_DISC_CRYSTAL = "/ITEM_DISC_CRYSTAL";
    public static final String ITEM_DISC_CHARACTERISTIC = "/ITEM_DISC_CHARACTERISTIC";
    public static final String ITEM_DISC_COMPATIBILITY = "/ITEM_DISC_COMPATIBILITY";
    public static final String ITEM_DISC_LUCKY = "/ITEM_DISC_LUCKY";


    //palm analyse
    public static final String CLICK_PALM_START_TOPIC_PV = "/CLICK_PALM_START_TOPIC_PV";
    public static final String CLICK_PALM_TOPIC_CLOSE_BTN_PV = "/CLICK_PALM_TOPIC_CLOSE_BTN_PV";
    public static final String CLICK_PALM_TOPIC_BACK_PV = "/CLICK_PALM_TOPIC_BACK_PV";
    public static final String CLICK_PALM_RESULT_CLOSE_BTN_PV = "/CLICK_PALM_RESULT_CLOSE_BTN_PV";
    public static final String CLICK_PALM_RESULT_RETRY_BTN_PV = "/CLICK_PALM_RESULT_RETRY_BTN_PV";
    public static final String CLICK_PALM_RESULT_OK_BTN_PV = "/CLICK_PALM_RESULT_OK_BTN_PV";
    public static final String PAGE_PALM_RESULT_ACT_SHOW = "/PAGE_PALM_RESULT_ACT_SHOW";
    public static final String CLICK_PALM_RESULT_CARD_TOGGLE = "/CLICK_PALM_RESULT_CARD_TOGGLE";
    public static final String PALM_COUNT_DOWN_PV = "/PALM_COUNT_DOWN_PV";
    public static final String PALM_ANALYZE_SCAN_PV = "/PALM_ANALYZE_SCAN_PV";
    public static final String PALM_ANALYZE_FAIL_PV = "/PALM_ANALYZE_FAIL_PV";
    public static final String PALM_ANALYZE_SUCCEED_PV = "/PALM_ANALYZE_SUCCEED_PV";
    public static final String CLICK_PALM_SCAN_REJECT_BTN_PV = "/CLICK_PALM_SCAN_REJECT_BTN_PV";
    public static final String CLICK_PALM_SCAN_ACCEPT_BTN_PV = "/CLICK_PALM_SCAN_ACCEPT_BTN_PV";

    public static final String PALM_MALE_BTN_CLICK_PV = "/PALM_MALE_BTN_CLICK_PV";
    public static final String PALM_FEMALE_BTN_CLICK_PV = "/PALM_FEMALE_BTN_CLICK_PV";
    public static final String PALM_LOVE_LINE_BTN_PV = "/PALM_LOVE_LINE_BTN_PV";
    public static final String PALM_CAREER_LINE_BTN_PV = "/PALM_CAREER_LINE_BTN_PV";
    public static final String PALM_LIFE_LINE_BTN_PV = "/PALM_LIFE_LINE_BTN_PV";
    public static final String PALM_FATE_LINE_BTN_PV = "/PALM_FATE_LINE_BTN_PV";

    public static final String PALM_ANALYSIS_PAGE_LEFT_PV = "/PALM_ANALYSIS_PAGE_LEFT_PV";
    public static final String PALM_ANALYSIS_PAGE_RIGHT_PV = "/PALM_ANALYSIS_PAGE_RIGHT_PV";
    public static final String PALM_LINE_ANALYSIS_ENTRANCE_PV = "/PALM_LINE_ANALYSIS_ENTRANCE_PV";
    public static final String BTN_BABY_PREDICT_CLICK_PV = "/BTN_BABY_PREDICT_CLICK_PV";
    public static final String BACK_BABY_PREDICT_PV = "/BACK_BABY_PREDICT_PV";

    public static final String NOTI_BABY_PREDICT_CLICK_PV = "/NOTI_BABY_PREDICT_CLICK_PV";
    public static final String NOTI_BABY_PREDICT_SEND_PV = "/NOTI_BABY_PREDICT_SEND_PV";

    //crash record
    public static final String APP_CRASH_USE_RECYCLED_BITMAP_PV = "/APP_CRASH_USE_RECYCLED_BITMAP_PV";


    /**
     * The kHomePage_ keys use lowercase snake_case with no slash, a separate naming scheme from
     * the path-style keys above.
     */
    public static final String kHomePage_FirstTabEnter = "hometab_enter";
    public static final String kHomePage_FirstTabTodayClickMore = "hometab_today_clickmore";
    public static final String kHomePage_FirstTabOthersClick = "hometab_otherfortune_click";
    public static final String kHomePage_SecondTabEnter = "hometab_tip_enter";
    public static final String kHomePage_ThirdTabEnter = "characteristic_enter";
    public static final String kHomePage_FourthTabEnter = "compatibility_enter";
    public static final String kHomePage_FifthTabEnter = "crystal_enter";
    public static final String kHomePage_BabyPredict = "babymaker_enter";
    public static final String kHomePage_LuckyCard = "luckynumber_enter";
    public static final String kHomePage_Exit = "app_exit";

    /**
     * The map is handed to the recorder as given; this class adds no entries and makes no copy.
     */
    public static void recordWithParams(String key, Map<String, String> params) {
        bbase.usage().record(key, params);
    }

    public static void recordWithValue(String key, String value) {
        bbase.usage().record(key, value);
    }

    public static void recordEvent(String key) {
        bbase.usage().record(key);
    }

    /**
     * Same as recordEvent; kept as another entry point.
     */
    public static void record(String key) {
        recordEvent(key);
    }

    /**
     * Same as recordEvent; the name does not change how the key is recorded.
     */
    public static void recordPv(String key) {
        recordEvent(key);
    }

    /**
     * Overload resolution picks this version for a String argument and the Map version for a map,
     * so the two reach different recorder methods.
     */
    public static void recordWithParams(String key, String value) {
        recordWithValue(key, value);
    }

    public static void recordForAppsflyer(String key) {
        bbase.usage().recordForAppsflyer(key);
    }

    /**
     * Wraps the single value in a one-entry map under "value", because the Appsflyer call used
     * here takes a map.
     */
    public static void recordForAppsflyerWithValue(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("value", value);
        bbase.usage().recordForAppsflyer(key, map);
    }

    /**
     * The key goes to the main recorder first and then to Appsflyer; if the first call throws,
     * Appsflyer gets nothing.
     */
    public static void recordAndAppsflyerWithValue(String key, String value){
        recordWithValue(key, value);
        recordForAppsflyerWithValue(key, value);
    }

    /**
     * Same two-channel order as recordAndAppsflyerWithValue, without a value.
     */
    public static void recordAndAppsflyer(String key){
        recordEvent(key);
        recordForAppsflyer(key);
    }


    /**
     * Formats the current date as an eight-digit yyyyMMdd string in the default time zone and
     * compares it with the string stored under the same key. The default "00000000" never matches
     * a real date, so the first call for a key always records. A second call on the same day finds
     * an equal string and does nothing.
     */
    public static void recordDailyOnce(String key){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        // The event key doubles as the preference key, so it shares the SharePreUtils namespace
        // with any other stored value of the same name.
        if (!SharePreUtils.getInstance().getString(key, "00000000").equals(date)) {
            bbase.log("cRecordByDay -> key");
            bbase.usage().record(key);
            // The date is stored only after the record call, so if recording throws, nothing is
            // stored and the next call tries again.
            SharePreUtils.getInstance().setStringValue(key, date);
        }
    }

    /**
     * Uses the same per-key date gate as recordDailyOnce, so mixing the two methods on one key
     * still allows only one send per day. The int is passed to the recorder's int overload.
     */
    public static void recordDailyOnceWithValue(String key, int value){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        if (!SharePreUtils.getInstance().getString(key, "00000000").equals(date)) {
            bbase.log("cRecordByDay -> key");
            bbase.usage().record(key, value);
            SharePreUtils.getInstance().setStringValue(key, date);
        }
    }

}
