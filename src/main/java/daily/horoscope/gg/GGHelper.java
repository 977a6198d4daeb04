/*
 * Holds an ENABLED flag and one call that asks the hades manager to preload material for the
 * second Davinci id, with no completion callback.
 */
package daily.horoscope.gg;

import com.daltedex.business.bbase;

import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.utils.Logger;

public class GGHelper {

    public static final boolean ENABLED = true;
    private static final String TAG = "vz-GGHelper";

    /**
     * 请求运势广告
     */
    public static void requestFortuneGG() {
        Logger.warn(TAG, "requestFortuneGG");
        int davinciId = MaterialConfig.DavinciIds.getSecondId();
        bbase.hades().requestMaterialBySourceName(davinciId);
    }
}
