package com.daltedex.tark.active_statistic;

/**
 * Outcome of an active-use report, delivered on the main thread.
 */
public interface IActiveListener {
    void onActiveSuccess();

    /**
     * errorMsg is an exception's message ("null" when it has none) or "http " followed by the
     * status code.
     */
    void onServerError(String errorMsg);

    void onTokenInvalidate();
}
