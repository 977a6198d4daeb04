package com.daltedex.business.func.apptracer;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import com.daltedex.business.bbase;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the activities through BBaseActivityLifecycleCallback: tells the listeners when the app
 * enters the foreground or background (a new app session each time it comes to the foreground) and
 * records how long each page was shown, with its page type and additional page info.
 */
public final class AppTracerImpl implements AppTracer {
    /**
     * Copy-on-write, so listeners can be added while a state change is being delivered to them.
     */
    private final List<AppStateChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, PageType> mRegisterPageTypeMap = new HashMap<>();
    private final Map<String, Long> mPageStartTimes = new HashMap<>();
    /**
     * Starts true, so the app reads as in the background until the first foreground event.
     */
    private volatile boolean mInBackground = true;
    private String mAppSessionId = UUID.randomUUID().toString();
    /**
     * Null until refreshPageSessionId is first called; traceEnd then records a null
     * page_session_id.
     */
    private String mPageSessionId;

    public AppTracerImpl(Application application) {
        application.registerActivityLifecycleCallbacks(new BBaseActivityLifecycleCallback(new AppStateChangedListener() {
            @Override
            public void onAppEnterForeground(String activityName, WeakReference<Activity> activity) {
                mInBackground = false;
                // A new app session id on every return to the foreground, set before the listeners
                // run so they already see it.
                mAppSessionId = UUID.randomUUID().toString();
                for (AppStateChangedListener listener : mListeners) {
                    listener.onAppEnterForeground(activityName, activity);
                }
            }

            @Override
            public void onAppEnterBackground(String activityName, WeakReference<Activity> activity) {
                mInBackground = true;
                for (AppStateChangedListener listener : mListeners) {
                    listener.onAppEnterBackground(activityName, activity);
                }
            }
        }));
    }

    @Override
    public void addAppStateChangedListener(AppStateChangedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public String getAppSessionId() {
        return mAppSessionId;
    }

    @Override
    public boolean isApplicationInBackground() {
        return mInBackground;
    }

    @Override
    public void refreshPageSessionId() {
        mPageSessionId = UUID.randomUUID().toString();
    }

    @Override
    public synchronized void traceStart(String page, PageType pageType) {
        // The key joins type and page, e.g. type T and page "home" give "T/home". A second start
        // for the same key replaces the first.
        mPageStartTimes.put(pageType.name() + "/" + page, SystemClock.elapsedRealtime());
    }

    /**
     * Records the page's shown time (ms) under its page type when record is set.
     */
    @Override
    public synchronized void traceEnd(String page, boolean record, PageType pageType, Map extra) {
        // The start is removed even when record is false, so an unrecorded end still clears it.
        Long start = mPageStartTimes.remove(pageType.name() + "/" + page);
        if (start == null || !record) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        if (extra != null) {
            values.putAll(extra);
        }
        // These are put after extra, so they override extra keys of the same names.
        values.put("page", page);
        // elapsedRealtime is unaffected by wall-clock changes: a start of 10000 and an end of
        // 12500 record 2500.
        values.put("duration", SystemClock.elapsedRealtime() - start);
        values.put("page_session_id", mPageSessionId);
        values.put("app_session_id", mAppSessionId);
        bbase.usage().recordByType(PageType.getPageType(page, pageType), page, values);
    }

    /**
     * Page types set for given page names, which win over PageType's own matching.
     */
    public Map<String, PageType> getRegisterPageTypeMap() {
        // The live map, not a copy, and unsynchronized; callers fill it directly.
        return mRegisterPageTypeMap;
    }
}
