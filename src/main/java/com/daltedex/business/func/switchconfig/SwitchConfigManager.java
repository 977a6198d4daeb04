/*
 * Contract for a store of named boolean switches, loaded from a local copy or the network, with
 * request pacing, retry limits, update listeners and lookups that fall back to a default.
 */
package com.daltedex.business.func.switchconfig;

import android.support.annotation.Nullable;

public interface SwitchConfigManager {
    void forceUpdateConfig();

    void updateConfigFromNet();

    void init();

    void destroy();

    void setRequestInterval(long interval);

    void setMaxRetryTime(int maxRetryTime);

    void addSwitchConfigUpdateListener(SwitchConfigManagerImpl.SwitchConfigUpdateListener listener);

    void removeSwitchConfigUpdateListener(SwitchConfigManagerImpl.SwitchConfigUpdateListener listener);

    boolean isSwitchOpen(String switchName, boolean defaultValue);

    /**
     * Null lets callers tell an absent switch from one that is off.
     */
    @Nullable
    Boolean isSwitchOpenCanNull(String switchName);

    SwitchConfigManagerImpl.UpdateSource getUpdateSource();

    void doTest();
}
