/*
 * Shows the monthly forecast by fetching the MONTHLY prediction from HoroscopeTabs for the
 * inherited card layout.
 */
package daily.horoscope.fragment;

import daily.horoscope.bean.TabData;
import daily.horoscope.control.HoroscopeTabs;

public class MonthlyFragment extends FortuneFragment {
    private static final String TYPE_KEY = "MONTHLY";

    @Override
    protected TabData getFortuneData() {
        return HoroscopeTabs.getInstance().findPrediction(TYPE_KEY);
    }

}
