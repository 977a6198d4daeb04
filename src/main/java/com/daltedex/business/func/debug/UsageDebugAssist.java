/*
 * Supplies BaseUsageAssist with the settings for debug usage reporting: context and debug flag
 * from bbase, the token given at construction, ports from DavinciHelper, a fixed server address
 * and public key, real-time upload and a ten-minute alarm interval. The callbacks for an invalid
 * token and for a strategy update do nothing.
 */
package com.daltedex.business.func.debug;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.usage.BaseUsageAssist;

class UsageDebugAssist extends BaseUsageAssist {
    public static final String SERVER_ADDRESS = "usage-staging.example";
    public static final String SERVER_ADDRESS_ACTIVATE = "activate-staging.example";
    /**
     * Fixed for the instance's lifetime; getToken returns it as given.
     */
    private String mToken;

    public UsageDebugAssist(String token) {
        mToken = token;
    }

    @Override
    protected Context getContext() {
        return bbase.app();
    }

    @Override
    protected String getToken() {
        return mToken;
    }

    @Override
    protected boolean isDebugMode() {
        return bbase.isDebug();
    }

    @Override
    protected void onTokenInvalid() {

    }

    @Override
    protected int getHttpPort() {
        // false selects the plain HTTP port, and true the HTTPS port below.
        return DavinciHelper.getServerPort(false);
    }

    @Override
    protected int getHttpsPort() {
        return DavinciHelper.getServerPort(true);
    }

    @Override
    protected long getAlarmInterval() {
        // 10 * 60 * 1000 = 600000 ms, ten minutes.
        return 10 * 60 * 1000;
    }

    public static final String DEBUG_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDr0WNvwxQkWuH5yP2o72-GSM9X9d7CpQFtCZJOkzh_y-m2SPpTiCFUljd2O9yyY_KHcS4HVDj4IOzUE1jIMT_TLMPHuEPR_qAnKE6OoJuBfkING5nyIN3mhAC2GMv84dCTGopNlugSON1e3cqSW3x47zAc3UT5fgPX1OmuWgLQwQIDAQAB";

    @Override
    protected String getPublicKey() {
        return DEBUG_PUBLIC_KEY;
    }

    @Override
    protected boolean getRealTimeUpload() {
        return true;
    }

    @Override
    protected String getServerAddress() {
        return SERVER_ADDRESS;
    }

    @Override
    protected void onStrategyUpdate(boolean b) {

    }
}
