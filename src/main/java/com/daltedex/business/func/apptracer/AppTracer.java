/*
 * Declares the tracing calls: traceStart and traceEnd pair up by page and page type, and added
 * listeners hear when the app enters the foreground or background.
 */
package com.daltedex.business.func.apptracer;

import java.util.Map;

/**
 * App and page tracing, handed out by bbase.tracer().
 */
public interface AppTracer {
    void addAppStateChangedListener(AppStateChangedListener listener);

    String getAppSessionId();

    boolean isApplicationInBackground();

    void refreshPageSessionId();

    void traceStart(String page, PageType pageType);

    void traceEnd(String page, boolean record, PageType pageType, Map extra);
}
