/*
 * Inflates two image buttons. Each one records a usage event tagged HOME and then opens a screen.
 * The characteristic button passes the name currently held by HoroscopeManager, while the
 * compatibility button passes only the activity. Both buttons get a touch alpha effect through
 * ViewUtils with the values 0.5 and 1.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.ViewUtils;

public class CharCompButtonWidget extends BaseWidget {
    public CharCompButtonWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        super(activity, inflater, container);
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // This assigns the inherited rootView field as well as returning it, so base-class code
        // that reads rootView sees this layout.
        rootView = inflater.inflate(R.layout.widget_cha_and_comp_btn, container, false);
        bindButtons(rootView);
        return rootView;
    }

    private void bindButtons(View rootView) {
        ImageView ivCharacteristics = rootView.findViewById(R.id.iv_characteristic);
        ivCharacteristics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageStats.recordAndAppsflyerWithValue("/PAGE_CHARACTERISTIC_CLICK_PV", "HOME");
                // The name is read when the button is tapped, not when it is bound, so a later
                // change in HoroscopeManager is picked up.
                ActivityNavigator.openCharacteristic(getActivity(), HoroscopeManager.getInstance().getCurrentName());
            }
        });
        ImageView ivCompatibility = rootView.findViewById(R.id.iv_compatibility);
        ivCompatibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageStats.recordAndAppsflyerWithValue("/PAGE_COMPATIBILITY_CLICK_PV", "HOME");
                ActivityNavigator.openCompatibility(getActivity());
            }
        });

        ViewUtils.setAlphaOnTouch(0.5f, 1f, ivCharacteristics, ivCompatibility);
    }
}
