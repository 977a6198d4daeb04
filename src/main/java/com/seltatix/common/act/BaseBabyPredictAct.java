/*
 * Hosts a two-screen baby prediction flow in one container. The normal fragment is shown first.
 * When it reports a prediction through onPredict, the activity swaps in a result fragment on the
 * back stack and passes the prediction values in a Bundle. The result fragment calls onBack, and
 * the system back key also goes through handleBack, so both share one exit path. Subclasses supply
 * what to save or clear when the whole screen is left.
 */
package com.seltatix.common.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.seltatix.common.AppResources;
import com.seltatix.common.fragments.BabyPredictNormalFragment;
import com.seltatix.common.fragments.BabyPredictResultFragment;

public abstract class BaseBabyPredictAct extends SuperRecordFromAct implements BabyPredictNormalFragment.OnPredictListener, BabyPredictResultFragment.OnBackListener {
    public static final String NORMAL_FRAGMENT_TAG = "baby_predict_normal";
    public static final String RESULT_FRAGMENT_TAG = "baby_predict_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.act_baby_predict);
        FragmentManager fm = getSupportFragmentManager();
        BabyPredictNormalFragment fragment = BabyPredictNormalFragment.findOrCreate(fm, NORMAL_FRAGMENT_TAG);
        // The listener is set on whatever instance findOrCreate returns before it is committed, so
        // that instance reports predictions to this activity.
        fragment.setListener(this);
        fm.beginTransaction().replace(AppResources.Id.container, fragment, NORMAL_FRAGMENT_TAG).commit();
    }

    @Override
    public void onBack() {
        handleBack();
    }

    @Override
    public void onPredict(int id, int percent, String fatherId, String motherId) {
        FragmentManager fm = getSupportFragmentManager();
        BabyPredictNormalFragment normalFragment = BabyPredictNormalFragment.findOrCreate(fm, NORMAL_FRAGMENT_TAG);
        // The input screen is reloaded before it is replaced. Because the result transaction goes
        // on the back stack, popping it brings this same screen back.
        normalFragment.reload();

        Bundle resultBundle = new Bundle();
        resultBundle.putInt(BabyPredictResultFragment.KEY_ID, id);
        resultBundle.putInt(BabyPredictResultFragment.KEY_PERCENT, percent);
        resultBundle.putString(BabyPredictResultFragment.KEY_FATHER, fatherId);
        resultBundle.putString(BabyPredictResultFragment.KEY_MOTHER, motherId);

        BabyPredictResultFragment resultFragment = BabyPredictResultFragment.findOrCreate(
                fm,
                resultBundle,
                RESULT_FRAGMENT_TAG
        );
        resultFragment.setListener(this);
        // addToBackStack makes handleBack's entry count nonzero while the result is shown, so back
        // pops to the input screen instead of leaving the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(AppResources.Id.container, resultFragment, RESULT_FRAGMENT_TAG)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Back stack entries exist only after onPredict. With none left, the record hooks run before
     * the default back action, and a launch that is both from push and by URI runs both hooks,
     * save first.
     */
    private void handleBack() {
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backCount > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (isFromPush()) onBackRecordSave();
            if (isActivityUri()) onBackRecordClear();
            super.onBackPressed();
        }
    }

    protected abstract void onBackRecordSave();

    protected abstract void onBackRecordClear();
}
