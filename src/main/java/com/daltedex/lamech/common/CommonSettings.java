/*
 * Keeps the host app's context provider, platform and preference in one process-wide instance,
 * filled in through its setters. The platform getters, such as getUserId and getRegion, forward to
 * the stored IPlatform, so setPlatform must be called before any of them. The context is fetched
 * from the provider on each getContext call, not cached.
 */
package com.daltedex.lamech.common;

import android.content.Context;

import com.daltedex.lamech.common.config.IPlatform;
import com.daltedex.lamech.common.config.IPreference;

/**
 * The host app's context, platform and preference, set before LamechPush.start.
 */
public class CommonSettings {
    private static final CommonSettings INSTANCE = new CommonSettings();

    private ContextProvider mContextProvider;
    private IPlatform mPlatform;
    private IPreference mPreference;

    public interface ContextProvider {
        Context getContext();
    }

    public static CommonSettings getInstance() {
        return INSTANCE;
    }

    public void setContextProvider(ContextProvider provider) {
        mContextProvider = provider;
    }

    public Context getContext() {
        // Returns null until a provider is set, so callers see no context rather than an
        // exception.
        return mContextProvider == null ? null : mContextProvider.getContext();
    }

    public void setPlatform(IPlatform platform) {
        mPlatform = platform;
    }

    public IPlatform getPlatform() {
        return mPlatform;
    }

    public void setPreference(IPreference preference) {
        mPreference = preference;
    }

    public IPreference getPreference() {
        return mPreference;
    }

    /**
     * Throws NullPointerException if setPlatform has not been called yet; the same holds for every
     * forwarding getter below.
     */
    public String getUserId() {
        return mPlatform.getUserId();
    }

    public String getAppName() {
        return mPlatform.getAppName();
    }

    public String getAppVersion() {
        return mPlatform.getAppVersion();
    }

    public String getChannelCode() {
        return mPlatform.getChannelCode();
    }

    public String getRecommendChannel() {
        return mPlatform.getRecommendChannel();
    }

    public Region getRegion() {
        return mPlatform.getRegion();
    }

    public boolean isVip() {
        return mPlatform.isVip();
    }

    public String getAdsVersion() {
        return mPlatform.getAdsVersion();
    }
}
