/*
 * Fortune tab that reads the prediction stored under the WEEKLY key and keeps every other
 * FortuneFragment default.
 */
package daily.horoscope.fragment;

import daily.horoscope.bean.TabData;
import daily.horoscope.control.HoroscopeTabs;

public class WeeklyFragment extends FortuneFragment {
    private static final String WEEK_KEY = "WEEKLY";

    @Override
    protected TabData getFortuneData() {
        return HoroscopeTabs.getInstance().findPrediction(WEEK_KEY);
    }
}
