package com.daltedex.tark.windmill;

import com.eldedor.android.mediation.api.IMediation;

/**
 * Gives the lucky windmill the mediation at the time it shows an ad.
 */
public interface IMediationProvider {
    /**
     * May return null. LuckyWindmill then calls onTryAgain instead of showing anything.
     */
    IMediation getMediation();
}
