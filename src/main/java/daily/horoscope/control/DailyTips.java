/*
 * Holds five daily tips (love, family, work, money, health) parsed from the server result, plus
 * fixed resource ids for each topic. All state is static and shared by every caller. One position
 * from 0 to 4 picks the matching title, banner, usage text, image and tip. getTip returns null
 * until loadTips has filled the tips.
 */
package daily.horoscope.control;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;

import com.google.gson.Gson;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.DailyTipsBean;
import daily.horoscope.bean.MainBean;
import daily.horoscope.utils.Logger;

import java.util.List;

public class DailyTips {
    /**
     * Tab name that loadTips compares with each TabBean's getTab(); it also serves as the log tag.
     */
    private static String TAB_KEY = "DAILY_TIPS";
    private static MainBean.TabBean.TabDataBean tabData;

    /**
     * The resource arrays and tips all follow one order: love, family, work, money, health.
     */
    private static final int[] titleIds = new int[]{
            R.string.daily_tips_title_love,
            R.string.daily_tips_title_family,
            R.string.daily_tips_title_work,
            R.string.daily_tips_title_money,
            R.string.daily_tips_title_health,
    };

    private static final int[] usageIds = new int[]{
            R.string.daily_tips_usage_love,
            R.string.daily_tips_usage_family,
            R.string.daily_tips_usage_work,
            R.string.daily_tips_usage_money,
            R.string.daily_tips_usage_health,
    };

    private static final int[] usageStringIds = new int[]{
            R.string.daily_tips_usage_love,
            R.string.daily_tips_usage_family,
            R.string.daily_tips_usage_work,
            R.string.daily_tips_usage_money,
            R.string.daily_tips_usage_health,
    };

    private static final int[] tipsImageIds = new int[]{
            R.mipmap.bg_item_today_tips_love,
            R.mipmap.bg_item_today_tips_family,
            R.mipmap.bg_item_today_tips_work,
            R.mipmap.bg_item_today_tips_money,
            R.mipmap.bg_item_today_tips_health,
    };

    private static final int[] bannerIds = new int[]{
            R.mipmap.bg_item_love_and_partnership,
            R.mipmap.bg_item_family_and_friendship,
            R.mipmap.bg_item_working_life,
            R.mipmap.bg_item_money_and_finances,
            R.mipmap.bg_item_health,
    };

    private static String[] tips = new String[5];

    /**
     * Every tab whose name equals TAB_KEY is processed, so with several matches the last one wins.
     * Its daily_tips field is itself a JSON string, parsed a second time into DailyTipsBean.
     */
    public static void loadTips(MainBean result) {
        final List<MainBean.TabBean> tabBeanList = result.getData();
        if (tabBeanList == null) {
            Logger.error(TAB_KEY, "error2 tabBeanList is null");
            return;
        }
        for (MainBean.TabBean b : tabBeanList) {
            if (b.getTab().equals(TAB_KEY)) {
                tabData = b.getData();
                String str = tabData.getDaily_tips();
                DailyTipsBean tips = new Gson().fromJson(str, DailyTipsBean.class);
                // When parsing yields null, the earlier tips stay unchanged rather than being
                // cleared.
                if (tips != null){
                    DailyTips.tips[0] = tips.getLove();
                    DailyTips.tips[1] = tips.getFamily();
                    DailyTips.tips[2] = tips.getWork();
                    DailyTips.tips[3] = tips.getMoney();
                    DailyTips.tips[4] = tips.getHealth();
                }
            }
        }
    }

    public static int getTitleRes(int position) {
        return titleIds[position];
    }

    public static int getBannerRes(int position) {
        return bannerIds[position];
    }

    /**
     * A position outside 0 to 4 throws ArrayIndexOutOfBoundsException, as in the other getters.
     */
    public static String getTip(int position) {
        return tips[position];
    }

    public static int getUsageRes(int position) {
        return usageIds[position];
    }

    public static int getUsageStringRes(int position) {
        return usageStringIds[position];
    }
    public static int  getTipImageRes(int postion){
        return tipsImageIds[postion];
    }

    public static int getCount() {
        return titleIds.length;
    }

    public static Spanned getEndContent(Activity context) {
        // The string resource holds HTML markup, which Html.fromHtml turns into styled text.
        return Html.fromHtml(context.getString(R.string.daily_tips_end_content));
    }
}
