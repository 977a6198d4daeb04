/*
 * Acts as an exit step that shows, at most once per stored preference, a dialog inviting the user
 * to try the crystal screen. tryExit reads the persisted "needed" flag and, when it is set, clears
 * it and then builds and shows the dialog. It marks shown, which isExitDone reports. Both dialog
 * buttons dismiss it and record a usage event, and the try button first opens the crystal screen.
 */
package daily.horoscope.control;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.AppPrefs;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.utils.ActivityNavigator;

public class TryCrystalGuide implements ExitHandler.ExitStrategy {
    private boolean shouldShow = true;
    private boolean shown = false;

    @Override
    public boolean tryExit(@NonNull Activity activity) {
        // The field is overwritten on every call from the stored flag, so its initial true never
        // decides anything.
        shouldShow = AppPrefs.isCrystalGuideNeeded();
        if (shouldShow) {
            // The flag is cleared before the dialog appears, so later exits skip the guide however
            // this dialog is closed.
            disable(activity);
            showTryCrystalDialog(activity);
            shown = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean isExitDone() {
        return shown;
    }

    private void showTryCrystalDialog(final Activity activity) {
        final Dialog dlg = new Dialog(activity, R.style.TryCrystalDlg);
        final View root = View.inflate(activity, R.layout.dlg_try_crystal, null);
        dlg.setContentView(root);

        bindButtons(activity, root, dlg);

        dlg.show();

        // The show event is recorded only when the dialog reports itself showing right after
        // show().
        if (dlg.isShowing()) {
            UsageStats.record("/GUIDE_DIG_SHOW");
        }
    }

    private void bindButtons(final Activity context, View root, final Dialog dlg) {
        final View btnClose = root.findViewById(R.id.image_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                UsageStats.record("/GUIDE_DLG_CANCEL");
            }
        });

        final TextView btnTryCrystal = root.findViewById(R.id.btn_try_crystal);
        btnTryCrystal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts before the dismiss, and the dismiss and event follow in the
                // same click.
                ActivityNavigator.openCrystal(context);
                dlg.dismiss();

                UsageStats.record("/GUIDE_DLG_HAVE_A_TRY");
            }
        });
    }

    /**
     * Sets the persisted flag to false. tryExit calls this before showing, and other code can call
     * it to suppress the guide.
     */
    public void disable(Activity activity) {
        AppPrefs.setCrystalGuideNeeded(false);
    }
}
