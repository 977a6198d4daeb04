/*
 * Fortune tab for the current day: it reads the prediction stored under the TODAY key, turns on
 * switch updates and the banner, and shows the ad card only when Switches.isNotifyEnabled returns
 * true.
 */
package daily.horoscope.fragment;

import daily.horoscope.analytics.Switches;
import daily.horoscope.bean.TabData;
import daily.horoscope.control.HoroscopeTabs;

public class TodayFragment extends FortuneFragment {
    private static final String DAY_KEY = "TODAY";

    @Override
    protected boolean supportsSwitchUpdates() {
        return true;
    }

    @Override
    protected boolean hasBanner() {
        return true;
    }

    @Override
    protected TabData getFortuneData() {
        return HoroscopeTabs.getInstance().findPrediction(DAY_KEY);
    }

    @Override
    protected boolean hasAdCard() {
        return Switches.isNotifyEnabled();
    }
}
