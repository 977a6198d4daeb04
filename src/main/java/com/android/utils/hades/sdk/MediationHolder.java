package com.android.utils.hades.sdk;

import com.eldedor.android.mediation.api.IMediation;

/**
 * Holds the mediation that the hades layer started, for the framework parts that show ads of
 * their own (lucky windmill).
 */
public class MediationHolder {
    /**
     * Public and unsynchronised; null until assigned, so readers must check for null.
     */
    public static IMediation mediation;
}
