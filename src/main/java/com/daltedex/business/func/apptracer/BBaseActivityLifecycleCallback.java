/*
 * Tracks activity lifecycle events to know when the app moves between foreground and background
 * and which activity is on top, and feeds page tracing, page monitoring, usage records and the
 * Crashlytics page name along the way. A counter of started activities detects the transitions:
 * reaching 1 on start means foreground, and reaching 0 on the stop of the current top activity
 * means background. Configuration changes are flagged per class name on stop and cleared on the
 * next resume, so the recreate cycle (stopped, started, resumed) fires no transition and starts no
 * new page trace.
 */
package com.daltedex.business.func.apptracer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.colibrow.daltedex.monitorcompat2.PageMonitor;
import com.daltedex.business.base.BBaseActivity;
import com.daltedex.business.bbase;
import com.crashlytics.android.Crashlytics;

import java.lang.ref.WeakReference;
import java.util.Map;

class BBaseActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Rises on every start and falls on every stop, configuration changes included, so the two
     * stay balanced.
     */
    private int startAndStopCount = 0;

    private String topActivity;

    private String lastTopActivity;

    private AppStateChangedListener mAppStateChangedListener;

    /**
     * Keyed by simple class name and true from a configuration-change stop until that class's next
     * resume; two live instances of one class share a single entry.
     */
    private SimpleArrayMap<String, Boolean> mConfigurationChange = new SimpleArrayMap<>();

    BBaseActivityLifecycleCallback(AppStateChangedListener listener) {
        mAppStateChangedListener = listener;
    }

    @Override public void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            Crashlytics.setString("page_start_name", activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        PageMonitor.getInstance().onActivityCreated(activity);
    }

    @Override public void onActivityStarted(Activity activity) {
        startAndStopCount++;
        // The counter is raised before this early return so that the later stop, which always
        // decrements, stays matched.
        if (isConfigurationChanged(activity)) {
            return;
        }
        // Going from 0 to 1 started activities means nothing of the app was visible before this
        // start.
        if (startAndStopCount == 1) {
            //app enters foreground
            bbase.log("LifecycleCallback", "onActivityStarted: app from background to foreground");
            if (null != mAppStateChangedListener) {
                mAppStateChangedListener.onAppEnterForeground(activity.getClass().getSimpleName(), new WeakReference<Activity>(activity));
            }
        }
    }

    @Override public void onActivityResumed(Activity activity) {
        // After a recreation the flag is cleared here, but topActivity and the page trace are left
        // alone, matching the pause that skipped traceEnd.
        if (isConfigurationChanged(activity)) {
            mConfigurationChange.put(activity.getClass().getSimpleName(), false);
        } else {
            lastTopActivity = topActivity;
            topActivity = activity.getClass().getSimpleName();

            // The page session id is renewed before traceStart so the new page is recorded under
            // the fresh id.
            bbase.tracer().refreshPageSessionId();
            bbase.tracer().traceStart(activity.getClass().getSimpleName(), PageType.activity);
            logJump();
        }

        PageMonitor.getInstance().onActivityResumed();
        try {
            Crashlytics.setString("page_start_name", activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures are sent to Crashlytics and counted under a usage key instead of escaping the
        // lifecycle callback.
        try {
            recordActiveInfo(activity);
        } catch (Exception e) {
            Crashlytics.logException(e);
            bbase.usage().record("openActiveRecord_error", "1");
            e.printStackTrace();
        }
    }

    private void recordActiveInfo(Activity activity) {
        bbase.usage().openActiveRecord();
        bbase.usage().openRdauActiveRecord(activity.getClass().getSimpleName());
        //appsflyer loyalUser check
        bbase.appsflyer().loyalUserRecord();
    }

    @Override public void onActivityPaused(Activity activity) {
        PageMonitor.getInstance().onActivityPaused();
        // Paused only for a configuration change, the page trace is kept open, since the matching
        // resume will not call traceStart again.
        if (!activity.isChangingConfigurations()) {
            Map additionPageInfo = null;
            if (activity instanceof BBaseActivity) {
                additionPageInfo = ((BBaseActivity) activity).getAdditionalPageInfo();
            }
            bbase.tracer().traceEnd(activity.getClass().getSimpleName(), true, PageType.activity, additionPageInfo);
        }
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override public void onActivityStopped(Activity activity) {
        startAndStopCount--;
        if (activity.isChangingConfigurations()) {
            // The following start and resume of this class read this flag and treat the recreated
            // activity as the same page.
            mConfigurationChange.put(activity.getClass().getSimpleName(), true);
            return;
        }
        // Background is assumed only when no activity remains started and the stopped activity is
        // still the last resumed one; otherwise the old one's stop is an in-app switch.
        if (startAndStopCount == 0 && topActivity != null && topActivity.equals(activity.getClass().getSimpleName())) {
            bbase.log("LifecycleCallback", "onActivityStarted: app from foreground to background ");
            topActivity = null;
            if (null != mAppStateChangedListener) {
                mAppStateChangedListener
                        .onAppEnterBackground(activity.getClass().getSimpleName(), new WeakReference<Activity>(activity));
            }
        }
    }

    /**
     * Every destroy clears the crash page name and flushes usage records; a failure in either step
     * is only printed.
     */
    @Override public void onActivityDestroyed(Activity activity) {
        try {
            Crashlytics.setString("page_start_name", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bbase.usage().send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getTopActivity() {
        return topActivity;
    }

    String getLastTopActivity() {
        return lastTopActivity;
    }

    private boolean isConfigurationChanged(Activity activity) {
        Boolean ret = mConfigurationChange.get(activity.getClass().getSimpleName());
        // A class never flagged has no entry and counts as not changing configuration.
        if (ret == null) {
            return false;
        }
        return ret;
    }

    /**
     * Runs only in debug builds, and an empty or missing name is printed as null.
     */
    private void logJump() {
        if (bbase.isDebug()) {
            Log.i("LifecycleCallback", "Activity Jump: " +
                    (!TextUtils.isEmpty(lastTopActivity) ? lastTopActivity : null) +
                    " --> " +
                    (!TextUtils.isEmpty(topActivity) ? topActivity : null));
        }
    }
}
