/*
 * Fortune tab that reads the prediction stored under the TOMORROW key and turns the banner off;
 * all other behaviour comes from FortuneFragment.
 */
package daily.horoscope.fragment;

import daily.horoscope.bean.TabData;
import daily.horoscope.control.HoroscopeTabs;

public class TomorrowFragment extends FortuneFragment {
    private static final String DAY_KEY = "TOMORROW";

    @Override
    protected boolean hasBanner() {
        return false;
    }

    @Override
    protected TabData getFortuneData() {
        return HoroscopeTabs.getInstance().findPrediction(DAY_KEY);
    }
}
