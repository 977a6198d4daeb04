/*
 * Names the app's usage events as string constants and forwards records to the tracker returned by
 * bbase.usage(). Most constants are slash-prefixed event paths, and the key recorded is exactly
 * the string passed in. Wrapper methods record to the usage tracker, to its Appsflyer channel, or
 * to both. The two once-per-day methods store the last record date per event in SharePreUtils and
 * skip a second record on the same day.
 */
package com.seltatix.common.support;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.SharePreUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Analytics {

    /**
     * Each setting switch has separate ENABLE and DISABLE events rather than one event carrying
     * the state as a value.
     */
    public static final String SETTING_TODAY_ADVICE_ENABLE_PV = "/SETTING_TODAY_ADVICE_ENABLE_PV";
    public static final String SETTING_TODAY_ADVICE_DISABLE_PV = "/SETTING_TODAY_ADVICE_DISABLE_PV";
    public static final String SETTING_TOMORROW_FORECAST_ENABLE_PV = "/SETTING_TOMORROW_FORECAST_ENABLE_PV";
    public static final String SETTING_TOMORROW_FORECAST_DISABLE_PV = "/SETTING_TOMORROW_FORECAST_DISABLE_PV";
    public static final String SETTING_FEEDBACK_CLICK_PV = "/SETTING_FEEDBACK_CLICK_PV";
    public static final String SETTING_ZODIAC_CLICK_PV = "/SETTING_ZODIAC_CLICK_PV";
    public static final String SETTING_ONGOING_NOTIFY_ENABLE_PV = "/SETTING_ONGOING_NOTIFY_ENABLE_PV";
    public static final String SETTING_ONGOING_NOTIFY_DISABLE_PV = "/SETTING_ONGOING_NOTIFY_DISABLE_PV";
    public static final String NOTIFY_STATUS = "/NOTIFY_STATUS";
    public static final String CLICK_SETTING_NOTIFY = "/CLICK_SETTING_NOTIFY";
    public static final String NOTIFY_DIALOG_SHOW = "/NOTIFY_DIALOG_SHOW";
    public static final String CLOSE_NOTIFY_POP_CLICK = "/CLOSE_NOTIFY_POP_CLICK";
    public static final String NOTIFY_POP_BTN_CLICK = "/NOTIFY_POP_BTN_CLICK";

    // Notifications
    public static final String NOTI_TODAY_ADVICE_PV = "/NOTI_TODAY_ADVICE_PV";
    public static final String NOTI_TOMORROW_FORECAST_PV = "/NOTI_TOMORROW_FORECAST_PV";
    public static final String NOTI_TODAY_ADVICE_DEL_PV = "/NOTI_TODAY_ADVICE_DEL_PV";
    public static final String NOTI_TOMORROW_FORECAST_DEL_PV = "/NOTI_TOMORROW_FORECAST_DEL_PV";
    public static final String NOTI_TODAY_ADVICE_CLICK_PV = "/NOTI_TODAY_ADVICE_CLICK_PV";
    public static final String NOTI_TOMORROW_FORECAST_CLICK_PV = "/NOTI_TOMORROW_FORECAST_CLICK_PV";
    public static final String NOTI_ONGOING_COMPATIBILITY_CLICK_PV = "/NOTI_ONGOING_COMPATIBILITY_CLICK_PV";
    public static final String NOTI_ONGOING_LUCKY_CLICK_PV = "/NOTI_ONGOING_LUCKY_CLICK_PV";
    public static final String NOTI_ONGOING_CRYSTAL_CLICK_PV = "/NOTI_ONGOING_CRYSTAL_CLICK_PV";

    //EVENTS
    public static final String PAGE_SPLASH_SHOW = "/PAGE_SPLASH_SHOW";
    public static final String CRYSTAL_TRY_AGAIN_CLICK = "/CRYSTAL_TRY_AGAIN_CLICK";
    public static final String GUIDE_DIG_SHOW = "/GUIDE_DIG_SHOW";
    public static final String GUIDE_DLG_HAVE_A_TRY = "/GUIDE_DLG_HAVE_A_TRY";
    public static final String GUIDE_DLG_CANCEL = "/GUIDE_DLG_CANCEL";
    public static final String CLICK_GG_CRYSTAL_RESULT = "/CLICK_GG_CRYSTAL_RESULT";
    /**
     * Unlike its neighbours this value has no leading slash. Counts are keyed by the exact string,
     * so adding one would start a new key.
     */
    public static final String CRYSTAL_BALL_CLICK = "CRYSTAL_BALL_CLICK";
    public static final String PAGE_DAILY_TIPS_SHOW = "/PAGE_DAILY_TIPS_SHOW";
    public static final String FBALL_ENTRANCE_VISIBLE = "/FBALL_ENTRANCE_VISIBLE";
    public static final String FBALL_ENTRANCE_CLICK = "/FBALL_ENTRANCE_CLICK";
    public static final String FBALL_SETTING_CLICK = "/FBALL_SETTING_CLICK";
    public static final String FBALL_SETTING_CLOSE = "/FBALL_SETTING_CLOSE";
    public static final String FBALL_SETTING_OPEN = "/FBALL_SETTING_OPEN";

    public static final String ITEM_DISC_LUCKY = "/ITEM_DISC_LUCKY";
    public static final String TAB_LUCKY_CLICK = "/TAB_LUCKY_CLICK";
    public static final String PAGE_LUCKY_BACK_PRESS = "/PAGE_LUCKY_BACK_PRESS";



    public static final String VIEW_MASK_UNCOMPLETED = "/VIEW_MASK_UNCOMPLETED";
    public static final String VIEW_MASK_COMPLETED = "/VIEW_MASK_COMPLETED";


    public static final String CLICK_PALM_START_TOPIC_PV = "/CLICK_PALM_START_TOPIC_PV";
    public static final String CLICK_PALM_TOPIC_CLOSE_BTN_PV = "/CLICK_PALM_TOPIC_CLOSE_BTN_PV";
    public static final String CLICK_PALM_TOPIC_BACK_PV = "/CLICK_PALM_TOPIC_BACK_PV";

    public static final String CLICK_PALM_RESULT_CLOSE_BTN_PV = "/CLICK_PALM_RESULT_CLOSE_BTN_PV";
    public static final String CLICK_PALM_RESULT_CARD_TOGGLE = "/CLICK_PALM_RESULT_CARD_TOGGLE";
    public static final String CLICK_PALM_RESULT_OK_BTN_PV = "/CLICK_PALM_RESULT_OK_BTN_PV";
    public static final String CLICK_PALM_RESULT_RETRY_BTN_PV = "/CLICK_PALM_RESULT_RETRY_BTN_PV";
    public static final String PAGE_PALM_RESULT_ACT_SHOW = "/PAGE_PALM_RESULT_ACT_SHOW";
    public static final String TAB_PALM_CLICK = "/TAB_PALM_CLICK";
    public static final String NOTI_ONGOING_PALM_CLICK_PV = "/NOTI_ONGOING_PALM_CLICK_PV";

    public static final String NOTI_WEEKLY_TIPS_PV = "/NOTI_WEEKLY_TIPS_PV";
    public static final String NOTI_MONTHLY_TIPS_PV = "/NOTI_MONTHLY_TIPS_PV";
    public static final String NOTI_WEEKLY_TIPS_DEL_PV = "/NOTI_WEEKLY_TIPS_DEL_PV";
    public static final String NOTI_MONTHLY_TIPS_DEL_PV = "/NOTI_MONTHLY_TIPS_DEL_PV";
    public static final String NOTI_WEEKLY_TIPS_CLICK_PV = "/NOTI_WEEKLY_TIPS_CLICK_PV";
    public static final String NOTI_MONTHLY_TIPS_CLICK_PV = "/NOTI_MONTHLY_TIPS_CLICK_PV";

    /**
     * These plain words have no leading slash, unlike the event paths above.
     */
    public static final String HOME = "HOME";
    public static final String TAB = "TAB";
    public static final String DISCOVERY = "DISCOVERY";
    public static final String BEST_MATCH = "BEST_MATCH";
    public static final String LUCKY_BALL = "LUCKY_BALL";
    public static final String CRYSTAL_GUIDE = "CRYSTAL_GUIDE";

    public static final String HOME_DRAG_BOTTOM = "HOME_DRAG_BOTTOM";
    public static final String HOME_TAP_TO_SEE_MORE = "HOME_TAP_TO_SEE_MORE";
    public static final String PUSH = "PUSH";
    public static final String TAB_FORTUNE_CLICK = "/TAB_FORTUNE_CLICK";
    public static final String TAB_CRYSTAL_CLICK = "/TAB_CRYSTAL_CLICK";
    public static final String TAB_DISCOVERY_CLICK = "/TAB_DISCOVERY_CLICK";
    public static final String TAB_BABY_PREDICT_BY_NAME_CLICK = "/TAB_BABY_PREDICT_BY_NAME_CLICK";
    public static final String TAB_REVEAL_CLICK = "/TAB_REVEAL_CLICK";
    public static final String TAB_STORY_CLICK = "/TAB_STORY_CLICK";
    public static final String ITEM_DISC_CRYSTAL = "/ITEM_DISC_CRYSTAL";
    public static final String ITEM_DISC_CRYSTAL_CLICK = "/ITEM_DISC_CRYSTAL_CLICK";
    public static final String CRYSTAL_PAGE_BACK_PRESS = "/CRYSTAL_PAGE_BACK_PRESS";
    public static final String CRYSTAL_GET_ANSWER_CLICK = "/CRYSTAL_GET_ANSWER_CLICK";
    /**
     * The key differs from the "/APP/READ_PHONE_STATE" literal that StartupAct records, so the two
     * feed separate counts.
     */
    public static final String READ_PHONE_STATE = "/READ_PHONE_STATE";


    public static final String BABY_PREDICT_START_PREDICT_CLICK_PV = "/BABY_PREDICT_START_PREDICT_CLICK_PV";
    public static final String BABY_PREDICT_RESULT_SHOW_PV = "/BABY_PREDICT_RESULT_SHOW_PV";
    public static final String NOTI_BABY_PREDICT_BY_NAME_SEND_PV = "/NOTI_BABY_PREDICT_BY_NAME_SEND_PV";
    public static final String NOTI_BABY_PREDICT_BY_NAME_CLICK_PV = "/NOTI_BABY_PREDICT_BY_NAME_CLICK_PV";
    public static final String BABY_SHARE_CLICK = "/BABY_SHARE_CLICK";

    public static final String REVEAL_QUIZZES_TYPE_CARD_CLICK = "/REVEAL_QUIZZES_TYPE_CARD_CLICK";
    public static final String REVEAL_QUIZZES_CARD_CLICK = "/REVEAL_QUIZZES_CARD_CLICK";
    public static final String QUIZZES_BACK_ON_TESTING_PV = "/QUIZZES_BACK_ON_TESTING_PV";
    public static final String QUIZZES_BACK_ON_RESULT_PV = "/QUIZZES_BACK_ON_RESULT_PV";
    public static final String QUIZ_WEB_SHOW_PV = "/QUIZ_WEB_SHOW_PV";
    public static final String QUIZ_RECOMMEND_MORE_CLICK_PV = "/QUIZ_RECOMMEND_MORE_CLICK_PV";

    public static final String REVEAL_ARTICLES_CARD_CLICK = "/REVEAL_ARTICLES_CARD_CLICK";
    public static final String REVEAL_ARTICLES_MORE_BTN_CLICK = "/REVEAL_ARTICLES_MORE_BTN_CLICK";
    public static final String REVEAL_ARTICLES_BOTTOM_MORE_BTN_CLICK = "/REVEAL_ARTICLES_BOTTOM_MORE_BTN_CLICK";
    public static final String ARTICLE_BACK_PV = "/ARTICLE_BACK_PV";
    public static final String FEEDS_STAY_TIME = "/FEEDS_STAY_TIME";
    public static final String TAB_STORY_CLICK_REFRESH_FEEDS = "/TAB_STORY_CLICK_REFRESH_FEEDS";
    public static final String FEEDS_SHOW_PV = "/FEEDS_SHOW_PV";
    public static final String HOME_FEEDS_VIDEO_SHOW_PV = "/HOME_FEEDS_VIDEO_SHOW_PV";
    public static final String HOME_FEEDS_VIDEO_CLICK_PV = "/HOME_FEEDS_VIDEO_CLICK_PV";

    public static final String APP_CRASH_USE_RECYCLED_BITMAP_PV = "/APP_CRASH_USE_RECYCLED_BITMAP_PV";
    public static final String APP_CRASH_GMS_RHABS_PV = "/APP_CRASH_GMS_RHABS_PV";
    public static final String APP_CRASH_GMS_WV_NULL_OBJ_PV = "/APP_CRASH_GMS_WV_NULL_OBJ_PV";
    public static final String APP_CRASH_ROUND_IMAGE_VIEW_OOM = "/APP_CRASH_ROUND_IMAGE_VIEW_OOM";

    public static final String TODAY_FLOATING_WINDOW_SHOW_PV = "/TODAY_FLOATING_WINDOW_SHOW_PV";
    public static final String TODAY_FLOATING_WINDOW_BG_CLICK_PV = "/TODAY_FLOATING_WINDOW_BG_CLICK_PV";

    public static final String PALM_MALE_BTN_CLICK_PV = "/PALM_MALE_BTN_CLICK_PV";
    public static final String PALM_FEMALE_BTN_CLICK_PV = "/PALM_FEMALE_BTN_CLICK_PV";
    public static final String PALM_COUNT_DOWN_PV = "/PALM_COUNT_DOWN_PV";
    public static final String PALM_ANALYZE_SCAN_PV = "/PALM_ANALYZE_SCAN_PV";
    public static final String PALM_ANALYZE_FAIL_PV = "/PALM_ANALYZE_FAIL_PV";
    public static final String PALM_ANALYZE_SUCCEED_PV = "/PALM_ANALYZE_SUCCEED_PV";
    public static final String CLICK_PALM_SCAN_REJECT_BTN_PV = "/CLICK_PALM_SCAN_REJECT_BTN_PV";
    public static final String CLICK_PALM_SCAN_ACCEPT_BTN_PV = "/CLICK_PALM_SCAN_ACCEPT_BTN_PV";
    public static final String PALM_LOVE_LINE_BTN_PV = "/PALM_LOVE_LINE_BTN_PV";
    public static final String PALM_CAREER_LINE_BTN_PV = "/PALM_CAREER_LINE_BTN_PV";
    public static final String PALM_LIFE_LINE_BTN_PV = "/PALM_LIFE_LINE_BTN_PV";
    public static final String PALM_FATE_LINE_BTN_PV = "/PALM_FATE_LINE_BTN_PV";
    public static final String PALM_ANALYSIS_PAGE_LEFT_PV = "/PALM_ANALYSIS_PAGE_LEFT_PV";
    public static final String PALM_ANALYSIS_PAGE_RIGHT_PV = "/PALM_ANALYSIS_PAGE_RIGHT_PV";
    public static final String PALM_SHOW_IGNORE_VERSION = "/PALM_SHOW_IGNORE_VERSION";

    public static final String PALM_SELECTION_CLICK = "/PALM_SELECTION_CLICK";
    public static final String PALM_V2_SELECTION_BACK = "/PALM_V2_SELECTION_BACK";
    public static final String PALM_V2_RESULT_SHOW = "/PALM_V2_RESULT_SHOW";
    public static final String PALM_V2_RESULT_TOGGLE_CLICK = "/PALM_V2_RESULT_TOGGLE_CLICK";
    public static final String PALM_V2_RESULT_BACK = "/PALM_V2_RESULT_BACK";
    public static final String PALM_V2_RESULT_CLOSE = "/PALM_V2_RESULT_CLOSE";
    public static final String PALM_V2_RESULT_RETRY = "/PALM_V2_RESULT_RETRY";

    public static final String BTN_BABY_PREDICT_CLICK_PV = "/BTN_BABY_PREDICT_CLICK_PV";
    public static final String BACK_BABY_PREDICT_PV = "/BACK_BABY_PREDICT_PV";
    public static final String BABY_PREDICT_BY_NAME_FATHER_INPUT_PV = "/BABY_PREDICT_BY_NAME_FATHER_INPUT_PV";
    public static final String BABY_PREDICT_BY_NAME_MOTHER_INPUT_PV = "/BABY_PREDICT_BY_NAME_MOTHER_INPUT_PV";

    public static final String PAGE_HOROSCOPE_PICK_CLICK_PV = "/PAGE_HOROSCOPE_PICK_CLICK_PV";

    public static final String TODAY_FLOATING_WINDOW_BTN_DETAILS_CLICK_PV = "/TODAY_FLOATING_WINDOW_BTN_DETAILS_CLICK_PV";
    public static final String TODAY_FLOATING_WINDOW_CLOSE_PV = "/TODAY_FLOATING_WINDOW_CLOSE_PV";
    public static final String TODAY_FLOATING_WINDOW_SETTING_PV = "/TODAY_FLOATING_WINDOW_SETTING_PV";

    public static final String TODAY_FLOATING_WINDOW_AD_SHOW_PV = "/TODAY_FLOATING_WINDOW_AD_SHOW_PV";
    public static final String TODAY_FLOATING_WINDOW_AD_CLICK_PV = "/TODAY_FLOATING_WINDOW_AD_CLICK_PV";

    /**
     * These two groups have no leading slash, unlike most events here.
     */
    public static final String UPGRADE_GUIDE_SHOW = "UPGRADE_GUIDE_SHOW";
    public static final String UPGRADE_GUIDE_BTN_CLICK = "UPGRADE_GUIDE_BTN_CLICK";
    public static final String UPGRADE_GUIDE_CLOSE_CLICK = "UPGRADE_GUIDE_CLOSE_CLICK";

    public static final String CRYSTAL_BALL_SWITCH_OLD = "CRYSTAL_BALL_SWITCH_OLD";
    public static final String CRYSTAL_BALL_SWITCH_NEW = "CRYSTAL_BALL_SWITCH_NEW";

    public static final String COOKIE_ENTRY_CLICK = "/COOKIE_ENTRY_CLICK";
    public static final String COOKIE_GUIDE_SHOW = "/COOKIE_GUIDE_SHOW";
    public static final String COOKIE_CRUMB = "/COOKIE_CRUMB";
    public static final String COOKIE_ANSWER_SHOW = "/COOKIE_ANSWER_SHOW";
    public static final String COOKIE_TRY_AGAIN = "/COOKIE_TRY_AGAIN";

    /**
     * Lower-case strings that do not follow the event-path form.
     */
    public static final String FROM_PUSH = "from_push";

    public static final String ACTION_ACTIVITY = "action.activity";

    //APHORISM
    public static final String APHORISM_TOGGLE_EXPAND = "/APHORISM_TOGGLE_EXPAND";
    public static final String APHORISM_TOGGLE_COLLAPSE = "/APHORISM_TOGGLE_COLLAPSE";


    public static final String PAGE_SETTING_CLICK_PV = "/PAGE_SETTING_CLICK_PV";
    public static final String PAGE_CHARACTERISTIC_CLICK_PV = "/PAGE_CHARACTERISTIC_CLICK_PV";
    public static final String PAGE_COMPATIBILITY_CLICK_PV = "/PAGE_COMPATIBILITY_CLICK_PV";

    /**
     * Same text as the literal StartupAct records before it opens the horoscope picker.
     */
    public static final String PAGE_AUTO_ENTER_PICK_ACT = "/PAGE_AUTO_ENTER_PICK_ACT";
    public static final String SLIDE_TO_SWITCH_CONSTELLATION_PV = "/SLIDE_TO_SWITCH_CONSTELLATION_PV";
    public static final String CLICK_TO_SWITCH_CONSTELLATION_PV = "/CLICK_TO_SWITCH_CONSTELLATION_PV";
    public static final String CLICK_SELECT_DATE_PICK_ACT = "/CLICK_SELECT_DATE_PICK_ACT";
    public static final String CLICK_GET_START_PICK_ACT = "/CLICK_GET_START_PICK_ACT";
    public static final String CLICK_GET_START_PICK_FROM_SETTING_ACT = "/CLICK_GET_START_PICK_FROM_SETTING_ACT";


    public static final String TAB_FORTUNE_CARD_SHOW = "/TAB_FORTUNE_CARD_SHOW";
    public static final String TAB_RATING_CARD_SHOW = "/TAB_RATING_CARD_SHOW";
    public static final String TAB_MATCH_CARD_SHOW = "/TAB_MATCH_CARD_SHOW";
    public static final String CLICK_FORTUNE_SHOW_MORE = "/CLICK_FORTUNE_SHOW_MORE";
    public static final String CLICK_FORTUNE_MATCH = "/CLICK_FORTUNE_MATCH";
    /**
     * Has no leading slash, unlike the other fortune events around it.
     */
    public static final String CLICK_FORTUNE_TOGGLE = "CLICK_FORTUNE_TOGGLE";
    public static final String REMINDER_DOT_SHOW_PV = "/REMINDER_DOT_SHOW_PV";
    public static final String REMINDER_TXT_SHOW_PV = "/REMINDER_TXT_SHOW_PV";


    public static final String ITEM_DISC_CHARACTERISTIC = "/ITEM_DISC_CHARACTERISTIC";
    public static final String CHARA_ZODIAC_CLICK = "/CHARA_ZODIAC_CLICK";


    public static final String ITEM_DISC_COMPATIBILITY = "/ITEM_DISC_COMPATIBILITY";
    public static final String PAGE_COMPATIBILITY_SHOW = "/PAGE_COMPATIBILITY_SHOW";
    public static final String CLICK_LEFT_SEX_INPUT_COMPATIBILITY = "/CLICK_LEFT_SEX_INPUT_COMPATIBILITY";
    public static final String CLICK_RIGHT_SEX_INPUT_COMPATIBILITY = "/CLICK_RIGHT_SEX_INPUT_COMPATIBILITY";
    public static final String CLICK_LEFT_INPUT_COMPATIBILITY = "/CLICK_LEFT_INPUT_COMPATIBILITY";
    public static final String CLICK_RIGHT_INPUT_COMPATIBILITY = "/CLICK_RIGHT_INPUT_COMPATIBILITY";
    public static final String CLICK_COMPATIBILITY_UNUSE = "/CLICK_COMPATIBILITY_UNUSE";
    public static final String CLICK_COMPATIBILITY = "/CLICK_COMPATIBILITY";


    /**
     * Passes the event type, name and string map through to the tracker unchanged.
     */
    public static void recordByType2(String eventType, String eventName, Map<String, String> map) {
        bbase.usage().recordByType(eventType, eventName, map);
    }

    /**
     * The map's values are typed as a wildcard, so a map of any value type can be passed.
     */
    public static void recordWithMap(String eventName, Map<String, ?> map) {
        bbase.usage().record(eventName, map);
    }

    public static void recordWithValue(String eventName, String value) {
        bbase.usage().record(eventName, value);
    }

    public static void record(String eventName) {
        bbase.usage().record(eventName);
    }

    /**
     * Sends only to the Appsflyer channel; the regular usage record is not made.
     */
    public static void recordForAppsflyer(String eventName) {
        bbase.usage().recordForAppsflyer(eventName);
    }

    public static void recordForAppsflyerWithValue(String eventName, String value) {
        // Wraps the value in a new map under the key "value". For example, ("/X", "3") sends /X
        // with {value=3}.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("value", value);
        bbase.usage().recordForAppsflyer(eventName, valueMap);
    }

    /**
     * The usage tracker gets the raw string, while Appsflyer gets it wrapped in a one-entry map.
     */
    public static void recordAndAppsflyerWithValue(String eventName, String value) {
        bbase.usage().record(eventName, value);
        recordForAppsflyerWithValue(eventName, value);
    }

    /**
     * Records the name once to the usage tracker and once to Appsflyer, with no value.
     */
    public static void recordAndAppsflyer(String eventName) {
        bbase.usage().record(eventName);
        recordForAppsflyer(eventName);
    }

    public static void recordOncePerDay(String eventName) {
        // Today's date is formatted as yyyyMMdd in the device's default time zone. Two calls at
        // 09:00 and 23:00 on the same day produce the same string, so the second returns early.
        // After local midnight the string changes and the event records again.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String dateString = sdf.format(date);
        // The preference key is the event name itself, so it shares the SharePreUtils key space
        // with every other key stored there.
        if (SharePreUtils.getInstance().getString(eventName, "00000000").equals(dateString)) {
            return;
        }
        // Logs a fixed text, not the event name.
        bbase.log("cRecordByDay -> key");
        bbase.usage().record(eventName);
        // The date is saved only after the record call returns, so a record that throws leaves the
        // day unmarked.
        SharePreUtils.getInstance().setStringValue(eventName, dateString);
    }

    /**
     * Uses the same date key as recordOncePerDay. If both are called with one event name, only the
     * first call each day records.
     */
    public static void recordIntOncePerDay(String eventName, int eventValue) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String dateString = sdf.format(date);
        if (SharePreUtils.getInstance().getString(eventName, "00000000").equals(dateString)) {
            return;
        }
        bbase.log("cRecordByDay -> key");
        // The int value goes to the tracker's int overload, not as a string.
        bbase.usage().record(eventName, eventValue);
        SharePreUtils.getInstance().setStringValue(eventName, dateString);
    }

}
