package daily.horoscope.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenritec.act.MainActivity;

import daily.horoscope.act.BabyPredictAct;
import daily.horoscope.act.BabyPredictWebAct;
import daily.horoscope.act.CharacteristicAct;
import daily.horoscope.act.CompatibilityAct;
import daily.horoscope.act.CompatibilityWebAct;
import daily.horoscope.act.CrystalAct;
import daily.horoscope.act.DailyTipsAct;
import daily.horoscope.act.FortuneWebAct;
import daily.horoscope.act.HoroscopePickAct;
import daily.horoscope.act.LuckyAct;
import daily.horoscope.act.PalmLineAnalyzeAct;
import daily.horoscope.act.PalmLineChooseAct;
import daily.horoscope.act.PalmQuestionAct;
import daily.horoscope.act.PalmResultAct;
import daily.horoscope.act.PalmScanAct;
import daily.horoscope.act.PalmV2Act;
import daily.horoscope.act.SettingAct;
import daily.horoscope.act.WebAct;
import daily.horoscope.bean.PalmResultBean;
import daily.horoscope.receiver.AlarmReceiver;

import java.util.ArrayList;

/**
 * Opens the app's screens, each with the extras its target reads.
 */
public class ActivityNavigator {

    public static void openMain(Activity activity, int notifyType) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(AlarmReceiver.extraNotifyType, notifyType);
        activity.startActivity(intent);
    }

    /**
     * The caller's simple name tells HoroscopePickAct where to go after the pick.
     */
    public static void openHoroscopePick(Activity activity) {
        Intent intent = new Intent(activity, HoroscopePickAct.class);
        intent.putExtra(HoroscopePickAct.EXTRA_SOURCE_ACT, activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }

    public static void openSetting(Activity activity) {
        activity.startActivity(new Intent(activity, SettingAct.class));
    }

    public static void openCharacteristic(Activity activity, String horoscopeName) {
        Intent intent = new Intent(activity, CharacteristicAct.class);
        intent.putExtra(CharacteristicAct.EXTRA_HOROSCOPE_NAME, horoscopeName);
        activity.startActivity(intent);
    }

    public static void openCrystal(Context context) {
        Intent intent = new Intent(context, CrystalAct.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCompatibility(Activity activity) {
        activity.startActivity(new Intent(activity, CompatibilityAct.class));
    }

    public static void openCompatibilityWeb(Activity activity, String url, String title) {
        openWeb(activity, CompatibilityWebAct.class, url, title);
    }

    public static void openFortuneWeb(Activity activity, String url, String title) {
        openWeb(activity, FortuneWebAct.class, url, title);
    }

    public static void openBabyPredictWeb(Activity activity, String url, String title) {
        openWeb(activity, BabyPredictWebAct.class, url, title);
    }

    private static void openWeb(Activity activity, Class<? extends WebAct> target, String url, String title) {
        Intent intent = new Intent(activity, target);
        intent.putExtra(WebAct.EXTRA_URL, url);
        intent.putExtra(WebAct.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    public static void openBabyPredict(Activity activity) {
        activity.startActivity(new Intent(activity, BabyPredictAct.class));
    }

    public static void openLucky(Activity activity) {
        activity.startActivity(new Intent(activity, LuckyAct.class));
    }

    public static void openPalmV2(Activity activity) {
        activity.startActivity(new Intent(activity, PalmV2Act.class));
    }

    public static void openDailyTips(Activity activity, int index) {
        Intent intent = new Intent(activity, DailyTipsAct.class);
        intent.putExtra(DailyTipsAct.EXTRA_INDEX_TIPS, index);
        activity.startActivity(intent);
    }

    public static void openPalmScan(Activity activity, boolean male) {
        Intent intent = new Intent(activity, PalmScanAct.class);
        intent.putExtra(PalmScanAct.EXTRA_MALE, male);
        activity.startActivity(intent);
    }

    public static void openPalmLineChoose(Activity activity, boolean isMale) {
        Intent intent = new Intent(activity, PalmLineChooseAct.class);
        intent.putExtra(PalmLineChooseAct.EXTRA_IS_MALE, isMale);
        activity.startActivity(intent);
    }

    public static void openPalmLineAnalyze(Activity activity, boolean isMale, int lineType) {
        Intent intent = new Intent(activity, PalmLineAnalyzeAct.class);
        intent.putExtra(PalmLineAnalyzeAct.EXTRA_IS_MALE, isMale);
        intent.putExtra(PalmLineAnalyzeAct.EXTRA_LINE_TYPE, lineType);
        activity.startActivity(intent);
    }

    public static void openPalmQuestion(Activity activity, String name, String title) {
        Intent intent = new Intent(activity, PalmQuestionAct.class);
        intent.putExtra(PalmQuestionAct.EXTRA_QUESTION_NAME, name);
        intent.putExtra(PalmQuestionAct.EXTRA_QUESTION_TITLE, title);
        activity.startActivity(intent);
    }

    public static void openPalmResult(Activity activity, String name, String title, boolean showOk,
                                      ArrayList<PalmResultBean> results) {
        Intent intent = new Intent(activity, PalmResultAct.class);
        intent.putExtra(PalmResultAct.EXTRA_NAME_QUESTION, name);
        intent.putExtra(PalmResultAct.EXTRA_TITLE_ACT, title);
        intent.putExtra(PalmResultAct.EXTRA_SHOW_OK_BTN, showOk);
        intent.putParcelableArrayListExtra(PalmResultAct.EXTRA_RESULT_BEANS, results);
        intent.putExtra(PalmResultAct.EXTRA_START_FROM, activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }
}
