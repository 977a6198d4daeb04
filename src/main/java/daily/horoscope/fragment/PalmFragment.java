/*
 * Offers male and female buttons that lead to the palm scanner. Each tap asks for camera
 * permission through the permission library and records a usage event. When the permission is
 * granted, the scan screen opens with the chosen gender. A denial does nothing, so the user stays
 * on this screen.
 */
package daily.horoscope.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gz.gb.gbpermisson.Permissions;
import com.gz.gb.gbpermisson.callback.Action;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.ViewUtils;

import java.util.List;

public class PalmFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup btnMale = view.findViewById(R.id.btn_male);
        ViewGroup btnFemale = view.findViewById(R.id.btn_female);
        btnMale.setOnClickListener(this);
        btnFemale.setOnClickListener(this);
        ViewUtils.setAlphaOnTouch(0.5f, 1f, btnMale, btnFemale);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_male) {
            // The usage event is recorded right after the request starts, whatever the permission
            // outcome turns out to be.
            requestCameraPermission(true);
            UsageStats.record("/PALM_MALE_BTN_CLICK_PV");
        } else if (vid == R.id.btn_female) {
            requestCameraPermission(false);
            UsageStats.record("/PALM_FEMALE_BTN_CLICK_PV");
        }
    }

    /**
     * The gender flag is final so the grant callback, which runs later, can pass it on to the scan
     * screen.
     */
    private void requestCameraPermission(final boolean male) {
        Permissions.from(getActivity())
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ActivityNavigator.openPalmScan(getActivity(), male);
                    }
                })
                .onDenied(new Action() {
                    // A denial is deliberately ignored: no message and no navigation.
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }
}
