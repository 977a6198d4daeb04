/*
 * Retry handler for RxJava retryWhen. Each upstream error becomes either a timer, which makes
 * retryWhen resubscribe after the delay, or the same error, which ends the stream.
 */
package com.daltedex.business.func.firebase.push;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.Utils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RetryWithDelayFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    /**
     * The count lives in the instance and is never reset, so one instance allows at most
     * maxRetryCount retries in total; each call site here builds a new one.
     */
    private int retryCount = 0;
    private int maxRetryCount = 0;
    private int retryDelaySeconds = 5*1000;

    public RetryWithDelayFunction(int maxRetryCount, int retryDelaySeconds) {
        this.maxRetryCount = maxRetryCount;
        this.retryDelaySeconds = retryDelaySeconds;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> no) throws Exception {
        return no.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final Throwable e) throws Exception {
                // Retries stop as soon as the network is unavailable. With (3, 60), a failing call
                // is attempted up to four times, with 60-second gaps.
                if (Utils.isNetworkAvailable(bbase.app()) && retryCount < maxRetryCount) {
                    retryCount++;
                    return Observable.timer(retryDelaySeconds, TimeUnit.SECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}
