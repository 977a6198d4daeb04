/*
 * Tracks one page at a time in a shared singleton and logs, through bbase.log, the milliseconds
 * from onActivityCreated to onActivityResumed and from resume to onActivityPaused; all three
 * methods synchronize on the one instance.
 */
package com.colibrow.daltedex.monitorcompat2;

import android.app.Activity;
import android.os.SystemClock;

import com.daltedex.business.bbase;

/**
 * Measures how long a page takes from its creation to being shown (resumed), and how long it is
 * shown.
 */
public final class PageMonitor {
    private static final String TAG = "PageMonitor";
    private static final PageMonitor INSTANCE = new PageMonitor();

    private String mPage;
    private long mCreatedAt;
    private long mResumedAt;

    private PageMonitor() {
    }

    public static PageMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityCreated(Activity activity) {
        mPage = activity.getClass().getSimpleName();
        mCreatedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void onActivityResumed() {
        mResumedAt = SystemClock.elapsedRealtime();
        // Zeroing the start stamp after logging makes each interval log once; e.g. created at 1000
        // ms and resumed at 1250 ms logs 250 ms, and a second resume logs nothing.
        if (mCreatedAt > 0) {
            bbase.log(TAG, mPage + " shown after " + (mResumedAt - mCreatedAt) + " ms");
            mCreatedAt = 0;
        }
    }

    public synchronized void onActivityPaused() {
        // A pause without a resume since the last pause logs nothing.
        if (mResumedAt > 0) {
            bbase.log(TAG, mPage + " paused after " + (SystemClock.elapsedRealtime() - mResumedAt) + " ms shown");
            mResumedAt = 0;
        }
    }
}
