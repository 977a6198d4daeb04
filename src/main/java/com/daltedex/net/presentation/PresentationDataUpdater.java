/*
 * Configures the generic DataUpdater for the Presentation source. It wires a config source, the
 * field provider that fills request parameters, the promo result that holds downloaded rules, and
 * a version manager created with MAX_TIMES as its version. Its lifecycle hooks call into
 * PresentManager: starting an update refreshes the config, and a no-update or failed update
 * refreshes presentations. A successful update reconciles the stored fids with the current ones
 * and then sets the update interval from their average check count.
 */
package com.daltedex.net.presentation;

import android.util.Log;

import com.daltedex.net.data.DataUpdater;
import com.daltedex.net.data.DataVersionManager;
import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.store.PresentStore;

import java.util.Set;

public class PresentationDataUpdater extends DataUpdater {

    private static final String LOG_TAG_ARARAT = "PresentationAraratData";

    private static final int MAX_TIMES = 10;

    static final String TAG = "Presentation";

    private static final String LOG_TAG = "PresentationAraratData";

    /**
     * Update intervals in milliseconds: 10, 20 and 70 seconds.
     */
    private static final int TIMEOUT_SHORT = 1000 * 10;
    private static final int TIMEOUT_MEDIUM = 1000 * 20;
    private static final int TIMEOUT_LONG = 1000 * 70;

    public PresentationDataUpdater() {
        super(TAG);
        configSource = new PresentationConfigSource();
        dataRequest = new PresentationFieldProvider(configSource);
        dataResult = new PresentationPromoResult();
        versionManager = new DataVersionManager(TAG, MAX_TIMES);
    }

    @Override
    protected void onUpdateStart() {
        super.onUpdateStart();
        PresentManager.getInstance().refreshConfig();
    }

    @Override
    protected void onNoUpdate() {
        super.onNoUpdate();
        if (PresentManager.DEBUG)
            Log.d(LOG_TAG, "no update");
        PresentManager.getInstance().refreshPresentations();
    }

    @Override
    protected void onUpdateFailed() {
        super.onUpdateFailed();
        if (PresentManager.DEBUG)
            Log.d(LOG_TAG, "update failed");
        PresentManager.getInstance().refreshPresentations();
    }

    @Override
    protected void onUpdateSuccess() {
        super.onUpdateSuccess();
        // Reconciliation runs only when an update is needed or forced.
        if (!(PresentManager.isUpdateNeeded() || PresentManager.isUpdateForced()))
            return;

        // The current fids come back as one String, so each stored fid is matched by substring
        // search rather than set lookup.
        String set = PresentManager.getInstance().getCurrentFids();

        PresentStore store = PresentManager.getInstance().getStore();
        // Stored fids that appear in the current string are removed, and all others are reset.
        for (String fid : store.getFids()) {
            if (set.contains(fid)) {
                store.removeFid(fid);
                if (PresentManager.DEBUG)
                    Log.i("devuser", "remove fid = " + fid);
            } else {
                store.resetFid(fid);
            }
        }
        updateCheckTimes();
    }

    /**
     * Averages the check counts of the stored fids, rounding to the nearest integer. For example,
     * counts 1, 2 and 2 total 5, and 5/3 ≈ 1.67 rounds to 2, which selects the medium interval.
     * With no fids, it returns without touching the interval.
     */
    private void updateCheckTimes() {
        PresentStore store = PresentManager.getInstance().getStore();
        Set<String> fids = store.getFids();
        int count = fids.size();
        if (count == 0)
            return;
        int total = 0;
        for (String fid : fids) {
            total += store.getCheckTimes(fid);
        }
        int avg = Math.round((float) total / count);
        scheduleCheck(avg);
    }

    // the more checks a fid has had, the shorter the next interval
    private void scheduleCheck(int times) {
        if (PresentManager.DEBUG)
            Log.i("devuser", "check times = " + String.valueOf(times));

        if (times == 1) {
            PresentManager.getInstance().setUpdateInterval(TIMEOUT_LONG);
        } else if (times == 2) {
            PresentManager.getInstance().setUpdateInterval(TIMEOUT_MEDIUM);
        } else if (times == 3) {
            PresentManager.getInstance().setUpdateInterval(TIMEOUT_SHORT);
        }
    }

}
