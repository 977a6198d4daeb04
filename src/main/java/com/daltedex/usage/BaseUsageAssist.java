/*
 * Abstract settings the host app must fill in for UsageRecorder; only the scheme has a default.
 */
package com.daltedex.usage;

import android.content.Context;

/**
 * What the host app tells the usage recorder: where to upload, with which token, and how often.
 */
public abstract class BaseUsageAssist {
    protected abstract Context getContext();

    protected abstract String getToken();

    protected abstract boolean isDebugMode();

    protected abstract void onTokenInvalid();

    protected abstract int getHttpPort();

    protected abstract int getHttpsPort();

    protected abstract long getAlarmInterval();

    protected abstract String getPublicKey();

    protected abstract boolean getRealTimeUpload();

    protected abstract String getServerAddress();

    protected abstract void onStrategyUpdate(boolean b);

    /**
     * "https://" or "http://", for the server address.
     */
    protected String getScheme() {
        return "https://";
    }
}
