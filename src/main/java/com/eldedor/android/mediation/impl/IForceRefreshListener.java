/*
 * Told when a forced refresh ends. MaterialImpl's default implementation calls it immediately.
 */
package com.eldedor.android.mediation.impl;

public interface IForceRefreshListener {
    void onRefreshComplete();
}
