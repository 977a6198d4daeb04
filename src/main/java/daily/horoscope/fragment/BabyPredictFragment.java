/*
 * Shows a single button that opens the baby-prediction web page with its localized title and
 * records a click event, but only when the device reports a mobile or Wi-Fi connection. Otherwise
 * it shows a check-your-network toast and records nothing.
 */
package daily.horoscope.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daltedex.business.base.BBaseFragment;
import com.daltedex.net.data.NetworkUtil;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.FontUtils;
import daily.horoscope.utils.ToastUtils;
import daily.horoscope.utils.ViewUtils;

public class BabyPredictFragment extends BBaseFragment implements View.OnClickListener {

    private static final String PAGE_URL = "http://makemebabies.com/#page/1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_baby_predict, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btnPredict = view.findViewById(R.id.btn_baby_predict);
        btnPredict.setOnClickListener(this);
        // Hands the alpha values 0.5 and 1.0 to ViewUtils for the button's touch feedback.
        ViewUtils.setAlphaOnTouch(0.5f, 1.0f, btnPredict);
        TextView tvTitle = view.findViewById(R.id.tv_title);

        FontUtils.applyTypeface(tvTitle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_baby_predict:
                NetworkUtil.NetworkState state = NetworkUtil.getNetworkState();
                // Any other network state takes the toast branch, so no page opens and no usage
                // event is recorded.
                if (state.mobile || state.wifi) {
                    ActivityNavigator.openBabyPredictWeb(getActivity(), PAGE_URL, getString(R.string.title_baby_predict));
                    UsageStats.record("/BTN_BABY_PREDICT_CLICK_PV");
                } else {
                    ToastUtils.showToast(getActivity(), R.string.toast_check_network);
                }


                break;
        }
    }

}
