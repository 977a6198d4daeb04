package com.daltedex.tark.privacy;

/**
 * A policy address for each consent region.
 */
public interface IRegionURL {
    /**
     * Any of these may be null or empty, in which case the link opens no page.
     */
    String getUS();

    String getOther();

    String getEEA();

    String getCN();
}
