/*
 * Routes each of the five Sharer callbacks to one fixed screen through ActivityNavigator. The only
 * string argument used is the type passed to shareWithTitle; every other string is ignored.
 * MainApp.onCreate registers an instance as the GlobalConfig logger, so calls through that
 * interface open the characteristic, crystal, compatibility, lucky or palm screens.
 */
package daily.horoscope.app;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.seltatix.common.core.Sharer;

import daily.horoscope.utils.ActivityNavigator;

public class ActivityCallbacks implements Sharer {
    @Override
    public void shareWithTitle(@NonNull Activity activity, String type, String title) {
        // Only the type reaches the navigator; the title is dropped.
        ActivityNavigator.openCharacteristic(activity, type);
    }

    @Override
    public void share(@NonNull Activity activity, String description) {
        ActivityNavigator.openCrystal(activity);
    }

    @Override
    public void rate(@NonNull Activity activity, String name) {
        ActivityNavigator.openCompatibility(activity);
    }

    @Override
    public void feedback(@NonNull Activity activity, String caption) {
        ActivityNavigator.openLucky(activity);
    }

    @Override
    public void openWebsite(@NonNull Activity activity, String url) {
        ActivityNavigator.openPalmV2(activity);
    }
}
