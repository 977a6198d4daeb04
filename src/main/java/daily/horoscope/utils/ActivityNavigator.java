/*
 * Builds explicit intents from class-name strings and starts the target screens with their extras.
 * Every public method goes through intentFor, which sets the component from the caller's package
 * and a class name. For most screens, the ACT prefix plus a simple name gives that class name,
 * while MAIN names the main screen in another package. The key constants must equal the strings
 * the targets read, since nothing checks them at compile time. Only openCrystal accepts any
 * Context; the others need an Activity.
 */
package daily.horoscope.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import daily.horoscope.bean.PalmResultBean;

import java.util.ArrayList;

/**
 * Opens the app's screens, each with the extras its target reads. Targets are named by class name
 * (as IconAssist names the launcher alias), so the launcher's path does not depend at compile time
 * on every screen it can open; the extra keys are the ones the targets declare.
 */
public class ActivityNavigator {
    /**
     * Package prefix joined to simple names: for example, ACT + "SettingAct" gives
     * daily.horoscope.act.SettingAct.
     */
    private static final String ACT = "daily.horoscope.act.";
    /**
     * A full class name used as it stands, outside the ACT package.
     */
    private static final String MAIN = "com.zenritec.act.MainActivity";

    // AlarmReceiver.extraNotifyType, HoroscopePickAct.EXTRA_SOURCE_ACT, WebAct.EXTRA_URL / EXTRA_TITLE
    private static final String EXTRA_NOTIFY_TYPE = "notify_arg";
    /**
     * Each key below has to match, character for character, what the receiving screen reads; a
     * mismatch leaves the target with its default value.
     */
    private static final String EXTRA_SOURCE_ACT = "intent_source_act";
    private static final String EXTRA_URL = "url_web";
    private static final String EXTRA_TITLE = "title";
    // CharacteristicAct.EXTRA_HOROSCOPE_NAME, DailyTipsAct.EXTRA_INDEX_TIPS, PalmScanAct.EXTRA_MALE
    private static final String EXTRA_HOROSCOPE_NAME = "horoscope_name";
    private static final String EXTRA_INDEX_TIPS = "index_tips";
    private static final String EXTRA_MALE = "male";
    // PalmLineChooseAct / PalmLineAnalyzeAct
    private static final String EXTRA_IS_MALE = "is_male";
    private static final String EXTRA_LINE_TYPE = "line_type";
    // PalmQuestionAct
    private static final String EXTRA_QUESTION_NAME = "question_name";
    private static final String EXTRA_QUESTION_TITLE = "question_title";
    // PalmResultAct
    private static final String EXTRA_START_FROM = "start_from";
    private static final String EXTRA_NAME_QUESTION = "palm_name_question";
    private static final String EXTRA_TITLE_ACT = "palm_title_act";
    private static final String EXTRA_SHOW_OK_BTN = "palm_show_ok_btn";
    private static final String EXTRA_RESULT_BEANS = "result_beans";

    private static Intent intentFor(Context context, String className) {
        // setClassName with a Context takes the package from that context. A class name that
        // resolves to no declared activity fails only when startActivity runs, with
        // ActivityNotFoundException.
        return new Intent().setClassName(context, className);
    }

    public static void openMain(Activity activity, int notifyType) {
        // notifyType travels as an int extra; SignCharacteristicAct, for one, passes 0 when going
        // home.
        activity.startActivity(intentFor(activity, MAIN).putExtra(EXTRA_NOTIFY_TYPE, notifyType));
    }

    /**
     * The caller's simple name tells HoroscopePickAct where to go after the pick.
     */
    public static void openHoroscopePick(Activity activity) {
        // getSimpleName drops the package: a call from SettingAct sends just "SettingAct".
        activity.startActivity(intentFor(activity, ACT + "HoroscopePickAct")
                .putExtra(EXTRA_SOURCE_ACT, activity.getClass().getSimpleName()));
    }

    public static void openSetting(Activity activity) {
        activity.startActivity(intentFor(activity, ACT + "SettingAct"));
    }

    public static void openCharacteristic(Activity activity, String horoscopeName) {
        // A null name is still put, as a null string extra under horoscope_name.
        activity.startActivity(intentFor(activity, ACT + "CharacteristicAct").putExtra(EXTRA_HOROSCOPE_NAME, horoscopeName));
    }

    public static void openCrystal(Context context) {
        Intent intent = intentFor(context, ACT + "CrystalAct");
        // A non-Activity context, such as a service or a receiver, has no task to start into, so
        // FLAG_ACTIVITY_NEW_TASK is required there; an Activity starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCompatibility(Activity activity) {
        activity.startActivity(intentFor(activity, ACT + "CompatibilityAct"));
    }

    public static void openCompatibilityWeb(Activity activity, String url, String title) {
        openWeb(activity, "CompatibilityWebAct", url, title);
    }

    public static void openFortuneWeb(Activity activity, String url, String title) {
        openWeb(activity, "FortuneWebAct", url, title);
    }

    public static void openBabyPredictWeb(Activity activity, String url, String title) {
        openWeb(activity, "BabyPredictWebAct", url, title);
    }

    /**
     * The three web screens share this path and differ only in the simple class name; each gets
     * the url and title under the same two keys.
     */
    private static void openWeb(Activity activity, String webAct, String url, String title) {
        activity.startActivity(intentFor(activity, ACT + webAct).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    public static void openBabyPredict(Activity activity) {
        activity.startActivity(intentFor(activity, ACT + "BabyPredictAct"));
    }

    public static void openLucky(Activity activity) {
        activity.startActivity(intentFor(activity, ACT + "LuckyAct"));
    }

    public static void openPalmV2(Activity activity) {
        activity.startActivity(intentFor(activity, ACT + "PalmV2Act"));
    }

    public static void openDailyTips(Activity activity, int index) {
        // The tips screen reads the index under index_tips.
        activity.startActivity(intentFor(activity, ACT + "DailyTipsAct").putExtra(EXTRA_INDEX_TIPS, index));
    }

    public static void openPalmScan(Activity activity, boolean male) {
        // The scan screen reads gender under male, while the palm line screens read is_male, so
        // the two keys are not interchangeable.
        activity.startActivity(intentFor(activity, ACT + "PalmScanAct").putExtra(EXTRA_MALE, male));
    }

    public static void openPalmLineChoose(Activity activity, boolean isMale) {
        activity.startActivity(intentFor(activity, ACT + "PalmLineChooseAct").putExtra(EXTRA_IS_MALE, isMale));
    }

    public static void openPalmLineAnalyze(Activity activity, boolean isMale, int lineType) {
        // Line choose and line analyze share is_male; only analyze also gets the line type.
        activity.startActivity(intentFor(activity, ACT + "PalmLineAnalyzeAct")
                .putExtra(EXTRA_IS_MALE, isMale).putExtra(EXTRA_LINE_TYPE, lineType));
    }

    public static void openPalmQuestion(Activity activity, String name, String title) {
        activity.startActivity(intentFor(activity, ACT + "PalmQuestionAct")
                .putExtra(EXTRA_QUESTION_NAME, name).putExtra(EXTRA_QUESTION_TITLE, title));
    }

    public static void openPalmResult(Activity activity, String name, String title, boolean showOk,
                                      ArrayList<PalmResultBean> results) {
        // Besides the results, the caller's simple name goes under start_from, just as
        // openHoroscopePick sends its source. The list is put as parcelables, which the parameter
        // type already requires of PalmResultBean.
        activity.startActivity(intentFor(activity, ACT + "PalmResultAct")
                .putExtra(EXTRA_NAME_QUESTION, name)
                .putExtra(EXTRA_TITLE_ACT, title)
                .putExtra(EXTRA_SHOW_OK_BTN, showOk)
                .putParcelableArrayListExtra(EXTRA_RESULT_BEANS, results)
                .putExtra(EXTRA_START_FROM, activity.getClass().getSimpleName()));
    }
}
