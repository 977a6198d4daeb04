package com.daltedex.business.func.firebase.push;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.Utils;

import io.reactivex.ae;
import io.reactivex.c.h;
import io.reactivex.z;

import java.util.concurrent.TimeUnit;

public class RetryWithDelayFunction implements h<z<Throwable>, ae<?>> {
    private int retryCount = 0;
    private int maxRetryCount = 0;
    private int retryDelaySeconds = 5*1000;

    public RetryWithDelayFunction(int maxRetryCount, int retryDelaySeconds) {
        this.maxRetryCount = maxRetryCount;
        this.retryDelaySeconds = retryDelaySeconds;
    }

    @Override
    public ae<?> apply(z<Throwable> no) throws Exception {
        return no.flatMap(new h<Throwable, ae<?>>() {
            @Override
            public ae<?> apply(final Throwable e) throws Exception {
                if (Utils.isNetworkAvailable(bbase.app()) && retryCount < maxRetryCount) {
                    retryCount++;
                    return z.timer(retryDelaySeconds, TimeUnit.SECONDS);
                }
                return z.error(e);
            }
        });
    }
}
