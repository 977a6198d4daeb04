package daily.horoscope.act;

import android.os.Bundle;
import android.view.View;

import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.act.BaseBabyPredictAct;

/**
 * The app's baby predictor from the parents' names: the shared form and result screens.
 */
public class BabyNamePredictAct extends BaseBabyPredictAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come after super.onCreate, which sets the layout; before it, findViewById
        // finds no button.
        super.onCreate(savedInstanceState);
        // The layout's own button opens the web predictor (BabyPredictAct); here the form predicts.
        findViewById(R.id.btn_baby_predict).setVisibility(View.GONE);
    }

    /**
     * The predictor's only record, the day's count of predictions, is written by the form as it
     * predicts; leaving a page opened from a push or a link has nothing more to save or clear.
     */
    @Override
    protected void onBackRecordSave() {
    }

    /**
     * Empty like onBackRecordSave, for the same reason.
     */
    @Override
    protected void onBackRecordClear() {
    }
}
