package com.garsalix.sdk.mobileads.utils.cache;

import android.os.AsyncTask;

public class AsyncTaskExecutor {
    /**
     * Runs the task on the shared pool, so cache work does not wait behind other serial tasks.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // An AsyncTask instance runs once only. Passing the same task again throws
        // IllegalStateException.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
