/*
 * Shows a one-button page for the baby prediction feature. Tapping the button checks connectivity
 * and, when online, opens the prediction web page in an in-app web screen with its own title, and
 * logs both entry and click events.
 */
package daily.horoscope.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daltedex.net.data.NetworkUtil;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.ToastUtils;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.widget.TitleBar;

public class BabyPredictAct extends SuperAct implements View.OnClickListener {
    private static final String predictUrl = "https://makemebabies.com/#page/1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baby_predict);
        Button btn = findViewById(R.id.btn_baby_predict);
        btn.setOnClickListener(this);
        ViewUtils.setAlphaOnTouch(0.5f, 1.0f, btn);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.baby_maker).showBackButton();

        // Logged once per creation, so a recreated activity, for example after rotation, logs
        // entry again.
        UsageStats.record("babymaker_enter");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_baby_predict:
                NetworkUtil.NetworkState state = NetworkUtil.getNetworkState();
                // Only the mobile and wifi flags are checked, so a connection reported as neither
                // counts as offline and the user just sees the network toast.
                if (!state.mobile && !state.wifi) {
                    ToastUtils.showToast(BabyPredictAct.this, R.string.toast_check_network);
                } else {
                    ActivityNavigator.openBabyPredictWeb(BabyPredictAct.this, predictUrl,
                            getString(R.string.title_baby_predict));
                    UsageStats.record("/BTN_BABY_PREDICT_CLICK_PV");
                }
                break;
        }
    }
}
