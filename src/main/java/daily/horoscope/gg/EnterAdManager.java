/*
 * Loads and shows a popup ad for the first Davinci id when the app is entered, up to three times
 * per day. checkAndShow skips the first launch and days that are over the cap, records a page
 * view, checks whether loading is allowed, and then hands either a cached popup material or a
 * freshly requested one to the MaterialReadyCallback. The caller passes that material to
 * showPopup, which wires click and close tracking, shows the popup and increments the daily
 * counter. The preference keys are the same as EnterAdHelper's, so shows recorded by either count
 * against the same daily cap.
 */
package daily.horoscope.gg;

import android.text.format.DateUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.utils.PrefsHelper;

public class EnterAdManager {

    private static final int MAX_SHOW_COUNT = 3;

    private static final String KEY_LAST_SHOW_TIME = "ad_enter_last_show_time";

    private static final String KEY_ENTER_COUNT = "ad_enter_count";

    public final String logTag = "t";

    public void checkAndShow(final MaterialReadyCallback callback) {
        if (AppPrefs.isAppFirstLaunch()) {
            return;
        }

        // This applies the same daily cap as shouldShowToday; the first-launch check above covers
        // the other half of EnterAdHelper's rule.
        if (!shouldShowToday()) {
            return;
        }

        try {
            // An IndexOutOfBoundsException thrown while checkAndShow is still running is caught
            // and printed, and no ad is requested.
            final int sourceId = MaterialConfig.DavinciIds.getFirstId();
            bbase.usage().recordADFeaturePv(sourceId);
            bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
                @Override public void OnError() {

                }

                @Override public void OnTokenFail() {

                }

                @Override public void OnSuccess() {
                    // Should-show is counted only after checkCanLoad succeeds; OnError and
                    // OnTokenFail do nothing.
                    bbase.usage().recordADShouldShow(sourceId);

                    // A cached material is delivered at once. Otherwise one is requested, and the
                    // cache is read again in onFinished. With a null callback the material is
                    // still fetched but not delivered.
                    final IPopupMaterial popupMaterial = bbase.hades().fetchPopupMaterial(sourceId);
                    if (popupMaterial != null) {
                        bbase.log(logTag, "** show cached");

                        if (callback != null) {
                            callback.onMaterialReady(popupMaterial, sourceId);
                        }

                    } else {
                        bbase.hades().requestMaterialBySourceName(sourceId, new LoadMaterialCallBack() {
                            @Override public void onFinished() {
                                bbase.log(logTag, "** show request");
                                final IPopupMaterial popupMaterial = bbase.hades().fetchPopupMaterial(sourceId);
                                // A finished request can still leave the cache empty; in that
                                // case, or when the request fails, the callback is never called.
                                if (popupMaterial != null && callback != null) {
                                    callback.onMaterialReady(popupMaterial, sourceId);
                                }
                            }

                            @Override public void onFailed() {

                            }
                        });
                    }

                }
            });

        } catch (IndexOutOfBoundsException e1) {
            e1.printStackTrace();
        }
    }

    public void showPopup(final IPopupMaterial material, final int sourceId, final PopupCallback callback) {
        // The shown event and onShown fire before the popup is displayed. recordShown at the end
        // counts this show toward the daily cap.
        bbase.usage().recordADShown(sourceId);

        if (callback != null) {
            callback.onShown();
        }

        material.setOnMaterialClickListener(new OnMaterialClickListener() {
            @Override public void onMaterialClick() {
                if (callback != null) {
                    callback.onClick();
                }
                bbase.usage().recordADClick(sourceId);
            }
        });
        material.setOnMaterialCloseListener(new OnMaterialCloseListener() {
            @Override public void onMaterialClose() {
                if (callback != null) {
                    callback.onClose();
                }
                bbase.usage().recordADClose(sourceId);
                // The material is destroyed on close, so this IPopupMaterial is not meant to be
                // shown again.
                bbase.hades().destroy(material);
            }
        });
        material.showAsPopup();

        recordShown();
    }

    public static boolean shouldShowToday() {
        final int showCount = PrefsHelper.getInstance().getInt(KEY_ENTER_COUNT, 0);
        final long lastShowTime = PrefsHelper.getInstance().getLong(KEY_LAST_SHOW_TIME, 0L);
        bbase.log("test", "** [ad_enter] current show count : " + showCount + " last show time " + daily.horoscope.utils.DateUtils.formatTimestamp(lastShowTime));
        // True when the last show was on another day, including the default time of 0, or when
        // today's count is below 3. Unlike EnterAdHelper, this check does not look at first
        // launch.
        return !DateUtils.isToday(lastShowTime) || showCount < MAX_SHOW_COUNT;
    }

    private void recordShown() {
        int enterCount = PrefsHelper.getInstance().getInt(KEY_ENTER_COUNT, 0);
        // A show on the same day increments the count; on a new day the count restarts at 1. Both
        // branches store the current time.
        if (DateUtils.isToday(PrefsHelper.getInstance().getLong(KEY_LAST_SHOW_TIME, 0L))) {
            PrefsHelper.getInstance().putInt(KEY_ENTER_COUNT, enterCount + 1);
            PrefsHelper.getInstance().putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
        } else {
            PrefsHelper.getInstance().putInt(KEY_ENTER_COUNT, 1);
            PrefsHelper.getInstance().putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
        }
    }

    public interface MaterialReadyCallback {
        void onMaterialReady(IPopupMaterial material, int sourceId);
    }

    public interface PopupCallback {

        void onShown();

        void onClick();

        void onClose();
    }
}
