package com.daltedex.business.daemon;

/**
 * Periodic hooks the app hands to the framework through IBConfig.getBBasePolling().
 */
public interface IBBasePolling {
    void pollingAction();

    void pollingActionByDay(boolean update);
}
