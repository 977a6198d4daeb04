/*
 * Checks that DailyTips reads the DAILY_TIPS tab of a parsed MainBean into five tips, ordered
 * love, family, work, money, health. Each area has its own usage string resource.
 */
package daily.horoscope.control;

import android.app.Application;

import com.google.gson.Gson;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.MainBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyTipsTest {
    /**
     * The tips tab carries its tips as a JSON object encoded inside a string, hence the doubled
     * escaping. A TODAY tab comes first, so the tips must be found past it.
     */
    private static final String RESPONSE = "{\"error_code\":0,\"data\":["
            + "{\"tab\":\"TODAY\",\"data\":{\"paragraph\":\"p\"}},"
            + "{\"tab\":\"DAILY_TIPS\",\"data\":{\"daily_tips\":"
            + "\"{\\\"love\\\":\\\"l\\\",\\\"family\\\":\\\"f\\\",\\\"work\\\":\\\"w\\\",\\\"money\\\":\\\"m\\\",\\\"health\\\":\\\"h\\\"}\"}}]}";

    @Test
    public void tipsTabIsParsedIntoOneTipPerArea() {
        DailyTips.loadTips(new Gson().fromJson(RESPONSE, MainBean.class));

        assertEquals(5, DailyTips.getCount());
        assertEquals("l", DailyTips.getTip(0));
        assertEquals("m", DailyTips.getTip(3));
        assertEquals("h", DailyTips.getTip(4));
    }

    @Test
    public void eachAreaHasItsOwnUsageText() {
        int[] usage = {R.string.daily_tips_usage_love, R.string.daily_tips_usage_family,
                R.string.daily_tips_usage_work, R.string.daily_tips_usage_money, R.string.daily_tips_usage_health};
        // Index i must give the usage text of the same area as tip i, so this array follows the
        // tips' order.
        for (int i = 0; i < DailyTips.getCount(); i++) {
            assertEquals(usage[i], DailyTips.getUsageRes(i));
        }
    }
}
