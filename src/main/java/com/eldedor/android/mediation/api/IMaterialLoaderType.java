/*
 * Describes one kind of loader: its name, the Platform it belongs to, and two capability flags.
 */
package com.eldedor.android.mediation.api;

import com.eldedor.android.mediation.impl.Platform;

public interface IMaterialLoaderType {
    String getName();

    Platform getPlatform();

    boolean needPlacement();

    boolean supportMultiFloor();
}
