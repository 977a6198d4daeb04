package com.seltatix.common.ui;

import com.seltatix.common.GlobalConfig;

public class DebugAssert {
    /**
     * Stops a debug build at a state that should not happen; a release build goes on.
     */
    public static void fail() {
        // Release builds return here, so callers must still handle the state after fail().
        if (GlobalConfig.isDebug())
            throw new AssertionError();
    }
}
