package com.daltedex.matrix.tracer;

import java.util.Map;

/**
 * What the host app gives the tracer: where records go, and the session id.
 */
public abstract class TraceConfig {
    /**
     * Logger calls this with type "matrix_tracer" and a path under /TRACER/.
     */
    public abstract void onUsageRecord(String type, String path, Map<String, String> params);

    public abstract String getSessionID();
}
