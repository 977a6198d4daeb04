/*
 * Answers the Countable count with the second id from MaterialConfig.DavinciIds, and MainApp
 * installs it as the GlobalConfig listener.
 */
package daily.horoscope.app;

import com.seltatix.common.core.Countable;

import daily.horoscope.analytics.MaterialConfig;

public class AppConfigProvider implements Countable {
    @Override
    public int count() {
        return MaterialConfig.DavinciIds.getSecondId();
    }
}
