/*
 * Singleton that preloads and shows full-screen popup ads for three slot types, each mapped to a
 * Davinci id that is read once in the constructor. Preloading and showing stop once MAX_SHOWS
 * popups have been fetched successfully, until onDestroy resets the counter and finishes all three
 * ids. tryShow shows only material the hades manager already has cached. Closing a popup records
 * the close and pre-requests the next material for the same type.
 */
package daily.horoscope.gg;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.eldedor.android.mediation.api.IPopupMaterial;

import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.utils.Logger;

public class FullScreenGGManager {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    private static final String TAG = "FullScreenGGMgr";
    private static final int MAX_SHOWS = 2;

    private static final FullScreenGGManager INSTANCE = new FullScreenGGManager();
    private int davinciIdFirst;
    private int davinciIdSecond;
    private int davinciIdThird;
    /**
     * Counts successful popup fetches in memory only, so it starts at 0 in each process and is
     * reset by onDestroy.
     */
    private int showCount;

    public static FullScreenGGManager getInstance() {
        return INSTANCE;
    }

    private FullScreenGGManager() {
        this.davinciIdFirst = MaterialConfig.DavinciIds.getFifthAltId();
        this.davinciIdSecond = MaterialConfig.DavinciIds.getSeventhId();
        this.davinciIdThird = MaterialConfig.DavinciIds.getEighthId();
    }

    private boolean shouldShow() {
        boolean show = showCount < MAX_SHOWS;
        Logger.warn(TAG, "shouldShow#show = " + show);
        return show;
    }

    public void preRequestAll() {
        preRequest(TYPE_FIRST);
        preRequest(TYPE_SECOND);
        preRequest(TYPE_THIRD);
    }

    public void preRequest(int type) {
        if (!shouldShow()) {
            return;
        }
        // An unknown type maps to 0 and is ignored; a configured id of 0 is ignored the same way.
        int davinciId = getSourceIdForType(type);
        if (davinciId == 0) {
            return;
        }
        Logger.warn(TAG, "preRequest#type = " + type + ", davinciId = " + davinciId);
        bbase.hades().requestMaterialBySourceName(davinciId);
    }

    public void tryShow(int type) {
        if (!shouldShow()) {
            return;
        }
        int davinciId = getSourceIdForType(type);
        if (davinciId == 0) {
            return;
        }
        Logger.warn(TAG, "tryShow#type = " + type);
        // Should-show is counted before the cache check, and shown is counted before the fetch
        // result arrives, while showCount rises only in onSuccess. For example, a cached material
        // whose fetch fails is recorded as shown but does not use up one of the two allowed shows.
        bbase.usage().recordADShouldShow(davinciId);
        // Without a cache nothing is shown and no request is made here, so preRequest must have
        // run earlier.
        if (bbase.hades().hasCache(davinciId)) {
            bbase.usage().recordADShown(davinciId);

            bbase.hades().showMaterialByPopup(davinciId, () -> recordClick(davinciId), () -> onClosed(type), new HadesManager.OnPopupMaterialFetchCallback() {
                @Override
                public void onFailed() {
                    Logger.warn(TAG, "tryShow#");
                }

                @Override
                public void onSuccess(IPopupMaterial material) {
                    onShown();
                }
            }, false);
        }
    }

    private static void recordClick(int davinciId) {
        bbase.usage().recordADClick(davinciId);
    }

    private void onClosed(int type) {
        onCloseGG(type);
    }

    public void cancelRequest(int type) {
        int davinciId = getSourceIdForType(type);
        if (davinciId == 0) {
            return;
        }
        bbase.hades().finishRequest(davinciId);
    }

    private int getSourceIdForType(int type) {
        int davinciId = 0;
        switch (type) {
            case TYPE_FIRST:
                davinciId = davinciIdFirst;
                break;
            case TYPE_SECOND:
                davinciId = davinciIdSecond;
                break;
            case TYPE_THIRD:
                davinciId = davinciIdThird;
                break;
        }
        return davinciId;
    }

    private void onShown() {
        showCount++;
        Logger.warn(TAG, "onShowGG#count = " + showCount);
    }

    private void onCloseGG(int type) {

        int davinciId = getSourceIdForType(type);

        // The close is recorded against the id of the closed type before the same type is loaded
        // again.
        bbase.usage().recordADClose(davinciId);

        //预加载下一次数据
        preRequest(type);
        Logger.warn(TAG, "onCloseGG#type = " + type);
    }

    public void onDestroy() {
        // The show cap starts over here, so the next preRequest or tryShow can run again.
        showCount = 0;
        bbase.hades().finish(davinciIdFirst);
        bbase.hades().finish(davinciIdSecond);
        bbase.hades().finish(davinciIdThird);
        Logger.warn(TAG, "onDestroy");
    }
}
