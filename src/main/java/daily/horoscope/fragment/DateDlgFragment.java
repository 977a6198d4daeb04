/*
 * Dialog fragment that shows a date picker layout with OK and Cancel buttons. On OK it passes the
 * picker's year, month and day to the registered listener, if any; Cancel only dismisses.
 */
package daily.horoscope.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.DatePicker;

import com.seltatix.astrology.crystalball.predict.R;

public class DateDlgFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = "vz-DateDlgFragment";

    /**
     * month follows DatePicker, which counts months from 0, so March arrives as 2.
     */
    public interface OnDateChosenListener {
        void onDateChosen(int year, int month, int dayOfMonth);
    }


    private OnDateChosenListener listener;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DatePickerDlg);
        // Inflate and set the layout for the dialog
        builder.setView(R.layout.dlg_date_fragment);
        // Add action buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The picker is looked up in the shown dialog at click time, because it comes from
                // the inflated layout and is not kept in a field.
                DatePicker picker = getDialog().findViewById(R.id.date_picker);
                if (listener != null) {
                    listener.onDateChosen(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
    }

    public void setListener(OnDateChosenListener listener) {
        this.listener = listener;
    }

    public void show2(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Uses a fixed tag, so the fragment can be found by that tag in the activity's fragment
        // manager.
        show(fm, "date_pick_dlg_fragment");
    }


}
