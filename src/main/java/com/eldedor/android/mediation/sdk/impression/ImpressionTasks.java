/*
 * Shared single-thread executor whose submitted tasks run one at a time, in submission order.
 */
package com.eldedor.android.mediation.sdk.impression;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 展示频次检查在同一条线程上依次执行
 */
public final class ImpressionTasks {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
}
