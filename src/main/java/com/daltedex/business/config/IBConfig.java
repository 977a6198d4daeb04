/*
 * Contract through which the app supplies framework settings: debug mode, polling hooks, privacy
 * and agreement URLs, icon assist, backup configs keyed by integer and identity values;
 * allowPersonalizedUsageCollect is the one method that takes a value rather than returning one.
 */
package com.daltedex.business.config;

import com.android.utils.hades.sdk.IconAssistConfig;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.tark.privacy.IRegionURL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's settings for the framework, handed to bbase.Ext.initBBaseApp and read back through
 * bbase.ibc().
 */
public interface IBConfig {
    /**
     * Read by initBBaseApp as the starting debug flag.
     */
    boolean isDebugMode();

    IBBasePolling getBBasePolling();

    IRegionURL getPrivacyPolicyURL();

    IRegionURL getUserAgreementURL();

    boolean useTokenV2();

    String targetAppBuildTime();

    String getAppName();

    IconAssistConfig getIconAssist();

    boolean enableIconFeature();

    ArrayList<String> getValidPublicKey();

    boolean isVip();

    HashMap<Integer, String> getBackupFunctionConfigs();

    HashMap<Integer, String> getBackupMediationConfigs();

    void allowPersonalizedUsageCollect(boolean allow);

    String getLoginToken();

    String getApplicationId();

    String getFeedBackEmailAddress();
}
