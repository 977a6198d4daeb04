/*
 * Acts as an exit step that asks the user to rate the app when they leave, at most twice in total
 * and at most once per instance. tryExit runs the checks in shouldShowRateDialog. If they pass, it
 * stores a raised show count, sets shown and opens the rate dialog through bbase.rate().
 * isExitDone then reports shown, and a rating click stores the cap so the dialog stays hidden from
 * then on.
 */
package daily.horoscope.control;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.daltedex.business.bbase;
import com.daltedex.business.func.rate.RateManger;

import daltedex.bbase.daemon.R;
import daily.horoscope.analytics.AppPrefs;

public class RateGuide implements ExitHandler.ExitStrategy {
    private static final String TAG = "vz-RateGuide";
    private boolean shown = false;

    public RateGuide() {
    }

    @Override
    public boolean tryExit(@NonNull Activity activity) {
        int showTimes = AppPrefs.getRateDialogShowTimes();
        if (shouldShowRateDialog(showTimes)) {
            // The count is stored before the dialog opens. A stored 0 shows it and stores 1, a
            // later exit shows it and stores 2, and after that the check against 2 in
            // shouldShowRateDialog refuses.
            AppPrefs.setRateDialogShowTimes(showTimes + 1);
            shown = true;
            showRateDialog(activity);
            return true;
        }
        return false;
    }

    /**
     * The first failing check returns false, in this order: already shown by this instance, count
     * at or above 2, hades already shown, app not yet used. The numbered log lines mark which
     * check decided.
     */
    private boolean shouldShowRateDialog(long showTimes) {
        if (shown) {
            bbase.loge(TAG, "shouldShowRateDlg 1");
            return false;
        }
        if (showTimes >= 2) {
            bbase.loge(TAG, "shouldShowRateDlg 2");
            return false;
        }
        if (bbase.hades().hadesShown()) {
            bbase.loge(TAG, "shouldShowRateDlg 3");
            return false;
        }
        if (!AppPrefs.isUsedApp()) {
            bbase.loge(TAG, "shouldShowRateDlg 4");
            return false;
        }
        bbase.loge(TAG, "shouldShowRateDlg 5");
        return true;
    }

    private void showRateDialog(Context context) {
        bbase.rate().setShortTitle(context.getString(R.string.app_name));
        bbase.rate().showRateDialog(context, "feedback@mail.example");
        // Any rating click stores 2, the same cap shouldShowRateDialog checks, so no later exit
        // shows the dialog again.
        bbase.rate().setOnRateClickListener(new RateManger.onRateClickListener() {
            @Override
            public void onRateClick(int ratingCount) {
                AppPrefs.setRateDialogShowTimes(2);
            }
        });
    }

    @Override
    public boolean isExitDone() {
        return shown;
    }
}
