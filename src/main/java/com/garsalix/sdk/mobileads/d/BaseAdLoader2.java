/*
 * Base for ad loaders that report exactly one outcome per instance to a listener. Subclasses call
 * deliverResponse or deliverError from any thread. The first of these calls marks the loader
 * completed, and the listener callback is posted to the main thread. The handler bound to the main
 * looper is shared with subclasses so they can schedule work such as timeouts there.
 */
package com.garsalix.sdk.mobileads.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;

public abstract class BaseAdLoader2 implements AdLoader {
    protected Context mCtx;
    /**
     * Milliseconds; HttpAdLoader schedules its timeout only when this is above zero.
     */
    protected int mTimeout = 30000;

    protected Handler mHandler;
    /**
     * Set by the first delivery and never cleared in this class, so any later delivery on the same
     * instance is dropped.
     */
    private boolean mCompleted = false;
    protected boolean mRequesting = false;
    protected AdFormatter mAdFormatter;
    protected Listener listener;

    public BaseAdLoader2(Context ctx) {
        mCtx = ctx;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setAdFormatter(AdFormatter formatter) {
        mAdFormatter = formatter;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void deliverResponse(final AdResponse response) {

        if (mCompleted) {
            return;
        }

        // The listener is read when the posted runnable runs, not when it is posted, so a listener
        // set or cleared in between is the one that gets called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdRequestResponse(response);
                }
            }
        });

        // Set right after posting and before the callback runs, so isCompleted turns true at once,
        // even while the callback is still pending.
        mCompleted = true;
    }

    protected void deliverError(final AdException ex) {

        if (mCompleted) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdRequestError(ex);
                }
            }
        });

        mCompleted = true;
    }

    protected boolean isCompleted() {
        return mCompleted;
    }
}
