/*
 * Lazily created singleton that starts the Tracer library and connects it to this app. init passes
 * Tracer a config that routes its usage records to the app's usage recorder and supplies the app
 * session id from the app tracer. It then subscribes to the app tracer's foreground and background
 * events and forwards each one, with its weak activity reference, to Tracer's AppChangeListener.
 * setDebugViewEnable, like init, reaches Tracer through Tracer.getInstance().
 */
package com.daltedex.business.func.autobots;

import android.app.Activity;
import android.app.Application;

import com.daltedex.business.bbase;
import com.daltedex.business.func.apptracer.AppStateChangedListener;
import com.daltedex.matrix.tracer.TraceConfig;
import com.daltedex.matrix.tracer.Tracer;
import com.daltedex.matrix.tracer.listener.AppChangeListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AutobotsManager{

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AutobotsManager mInstance;

    private AutobotsManager() {
    }

    /**
     * Checked once without the lock for speed and again inside it so that two racing threads
     * create only one instance.
     */
    public static AutobotsManager getInstance() {
        if(mInstance == null){
            synchronized (AutobotsManager.class){
                if(mInstance == null){
                    mInstance = new AutobotsManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Application application){
        Tracer.init(application, bbase.isDebug(), new TraceConfig() {
            @Override
            public void onUsageRecord(String type, String path, Map<String, String> params) {
                bbase.usage().recordByType(type, path, params);
            }

            @Override
            public String getSessionID() {
                return bbase.tracer().getAppSessionId();
            }
        });
        // Fetched once and captured for the listener below; if it is null, later transitions are
        // simply not forwarded.
        final AppChangeListener changeListener = Tracer.getInstance().getAppChangeListener();
        // Each init call adds another listener, so calling init twice would forward each
        // transition twice.
        bbase.tracer().addAppStateChangedListener(new AppStateChangedListener() {
            @Override
            public void onAppEnterForeground(String activityName, WeakReference<Activity> activityWeakReference) {
                if (null != changeListener)
                    changeListener.enterForeground(activityWeakReference);
            }

            @Override
            public void onAppEnterBackground(String activityName, WeakReference<Activity> activityWeakReference) {
                if (null != changeListener)
                    changeListener.enterBackground(activityWeakReference);
            }
        });

    }

    public void setDebugViewEnable(boolean enable) {
        Tracer.getInstance().setDebugViewEnable(enable);
    }
}
