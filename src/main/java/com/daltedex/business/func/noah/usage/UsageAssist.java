/*
 * Supplies the usage recorder with this app's settings: the context, activation token, debug flag,
 * davinci scheme and ports, and the regional usage server. When an upload is rejected, it drops
 * the token and asks for a new one.
 */
package com.daltedex.business.func.noah.usage;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.usage.BaseUsageAssist;

/**
 * The usage recorder's settings for the app: the usage server of the device's region
 * (UsageDomain), the activation token, and the davinci ports.
 */
public class UsageAssist extends BaseUsageAssist {
    private final Context mContext;

    public UsageAssist(Context context) {
        // The application context is kept so that a passed Activity is not held for the life of
        // the recorder.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected String getToken() {
        return bbase.getToken();
    }

    @Override
    protected boolean isDebugMode() {
        return bbase.isDebug();
    }

    @Override
    protected void onTokenInvalid() {
        // Skipped while an activation is running, so a rejected upload does not interfere with the
        // activation already under way.
        if (!Activator.getInstance(mContext).isActivating()) {
            Activator.getInstance(mContext).dropToken();
            TokenProvider.checkToken(mContext);
        }
    }

    @Override
    protected int getHttpPort() {
        return DavinciHelper.getServerPort(false);
    }

    @Override
    protected int getHttpsPort() {
        return DavinciHelper.getServerPort(true);
    }

    @Override
    protected long getAlarmInterval() {
        // 30 minutes (1,800,000 ms) between alarm uploads; the recorder never waits less than one
        // minute.
        return 30 * 60 * 1000;
    }

    @Override
    protected String getPublicKey() {
        return null;
    }

    @Override
    protected boolean getRealTimeUpload() {
        return false;
    }

    @Override
    protected String getServerAddress() {
        return UsageDomain.getDomain();
    }

    @Override
    protected String getScheme() {
        return DavinciHelper.getScheme();
    }

    @Override
    protected void onStrategyUpdate(boolean b) {

    }
}
