/*
 * Wraps the hades popup calls for the app's screens and adds usage records around them:
 * should-show before every try, shown when the popup appears, and click and close from its
 * callbacks. After a close or a failure it requests a new popup of the same id with no callback,
 * so the cache refills for the screen's next try.
 */
package daily.horoscope.utils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

/**
 * Popup ads of the app's screens: a screen preloads its id when it opens and shows the cached
 * popup on an action, which then goes on when the popup closes or when there is none to show.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    public interface PopupAdListener {
        void onShown();

        void onClosed();

        /**
         * No popup could be shown.
         */
        void onFailed();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private AdManager() {
    }

    /**
     * The callback may be null; showPopupAd passes null for its refills.
     */
    public void preloadPopupAd(int davinciId, LoadMaterialCallBack callBack) {
        bbase.hades().requestMaterialBySourceName(davinciId, callBack);
    }

    /**
     * Shows a cached popup of the id; the listener ends in exactly one of onClosed and onFailed.
     */
    public void showPopupAd(final int davinciId, final PopupAdListener listener) {
        // Recorded before showing, so it counts tries that fail as well as those that show.
        bbase.usage().recordADShouldShow(davinciId);
        bbase.hades().showMaterialByPopup(davinciId, () -> bbase.usage().recordADClick(davinciId), () -> {
            bbase.usage().recordADClose(davinciId);
            listener.onClosed();
            // the next action of the screen finds one cached again
            preloadPopupAd(davinciId, null);
        }, new HadesManager.OnPopupMaterialFetchCallback() {
            @Override
            public void onSuccess(IPopupMaterial material) {
                bbase.usage().recordADShown(davinciId);
                listener.onShown();
            }

            @Override
            public void onFailed() {
                Logger.warn(TAG, "no popup for " + davinciId);
                listener.onFailed();
                // Failure also refills, so a later try can find a popup once one has loaded.
                preloadPopupAd(davinciId, null);
            }
        }, false);
    }
}
