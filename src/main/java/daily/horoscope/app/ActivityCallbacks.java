package daily.horoscope.app;

import android.app.Activity;
import android.support.annotation.ae;

import com.seltatix.common.core.Sharer;

import daily.horoscope.utils.ActivityNavigator;

/**
 * Each callback ignores its string arguments and opens a fixed screen through ActivityNavigator.
 */
public class ActivityCallbacks implements Sharer {
    @Override
    public void shareWithTitle(@ae Activity activity, String type, String title) {
        // Only type is forwarded; title is not used.
        ActivityNavigator.openCharacteristic(activity, type);
    }

    @Override
    public void share(@ae Activity activity, String description) {
        ActivityNavigator.openCrystal(activity);
    }

    @Override
    public void rate(@ae Activity activity, String name) {
        ActivityNavigator.openCompatibility(activity);
    }

    @Override
    public void feedback(@ae Activity activity, String caption) {
        ActivityNavigator.openLucky(activity);
    }

    @Override
    public void openWebsite(@ae Activity activity, String url) {
        ActivityNavigator.openPalmV2(activity);
    }
}
