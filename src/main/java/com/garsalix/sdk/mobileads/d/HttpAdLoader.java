/*
 * Loads an ad by posting request parameters to the ad server on a shared thread pool and parsing
 * the reply, while a main-thread timeout races the request. load arms the timeout, records
 * tracking and submits a RequestTask. The task builds an AdRequest2, calls the overridable
 * doRequest, parses the body with ResponseParser and maps any failure to an AdError. Whichever of
 * task or timeout delivers first wins, because BaseAdLoader2 drops later deliveries.
 */
package com.garsalix.sdk.mobileads.d;

import android.content.Context;
import android.text.TextUtils;

import com.garsalix.sdk.mobileads.tracker.TrackerManager;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.a.AdRequest2;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;
import com.garsalix.sdk.mobileads.parser.impl.ResponseParser;
import com.garsalix.sdk.mobileads.utils.HttpClient2;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.utils.NetworkUtils2;
import com.garsalix.sdk.mobileads.utils.TaggedLogger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpAdLoader extends BaseAdLoader2 {

    /**
     * Executor for async requests. With a SynchronousQueue there is no wait queue:
     * a task runs on an idle thread or a new one, up to 10 threads; beyond that it is rejected.
     */
    private static ExecutorService sExecutor = new ThreadPoolExecutor(0, 10,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

    /**
     * Written by the worker thread and also passed to error tracking, so a failed parse reports
     * the raw body.
     */
    private String mResponseBody;
    /**
     * Handle of the submitted task, kept so the timeout can interrupt it.
     */
    private Future mFuture;
    private TaggedLogger mLogger;
    private NetworkUtils2 mNetworkUtils;

    /**
     * Runs on the main thread mTimeout ms after load. It does nothing if a result already arrived;
     * otherwise it interrupts the worker through cancel(true) and reports a timeout error.
     */
    private Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isCompleted()) {
                return;
            }

            if (mFuture != null) {
                mFuture.cancel(true);
            }

            deliverError(new AdException(AdError.ERROR_NETWORK_TIMEOUT));
        }
    };

    public HttpAdLoader(Context ctx) {
        super(ctx);
        mNetworkUtils = new NetworkUtils2(ctx);
    }

    @Override
    public void load(String appId, String placementId, String reqId, String appExtra) {

        // Created before the task is submitted, because RequestTask logs through it.
        mLogger = new TaggedLogger(HttpAdLoader.class.getSimpleName());

        if (mTimeout > 0) {
            // Removing first keeps a repeated load on this instance from leaving two pending
            // timeouts.
            mHandler.removeCallbacks(mTimeoutTask);
            mHandler.postDelayed(mTimeoutTask, mTimeout);
        }

        Runnable task = new RequestTask(appId, placementId, reqId, appExtra);

        try {
            mNetworkUtils.setReqId(reqId);
            TrackerManager.getInstance().trackRequest(reqId, placementId);
            // With all 10 threads busy, submit throws RejectedExecutionException, which the catch
            // turns into a pool-full error; the timeout stays armed but then finds the loader
            // completed and returns.
            mFuture = sExecutor.submit(task);
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
            deliverError(new AdException(AdError.ERROR_NETWORK_REQUESTPOOL_FULL));
        }
    }

    /**
     * Carries load's arguments to the worker thread, where the request object is built.
     */
    class RequestTask implements Runnable {

        private String mAppId;

        private String mPlacementId;

        private String mReqId;

        private String mAppExtra;

        RequestTask(String appId, String placementId, String reqId, String appExtra) {
            mAppId = appId;
            mPlacementId = placementId;
            mReqId = reqId;
            mAppExtra = appExtra;
        }

        @Override
        public void run() {

            // The device lookups in the AdRequest2 constructor run here, on the worker thread.
            AdRequest2 request = AdRequest2.create(mCtx, mAppId, mPlacementId, mReqId, mAppExtra);

            try {
                mLogger.d("start request = " + System.currentTimeMillis());
                mResponseBody = doRequest(request);
                mLogger.d("end request = " + System.currentTimeMillis());
                // A null or empty body counts as a server failure and goes through the same catch
                // as other errors.
                if (TextUtils.isEmpty(mResponseBody)) {
                    throw new AdException(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK);
                }
                mLogger.d("start parse = " + System.currentTimeMillis());
                AdResponse response = new ResponseParser(mReqId).parse(mResponseBody);
                mLogger.d("end parse = " + System.currentTimeMillis());
                // A non-zero errorCode means the server reported a failure; findByCode maps it to
                // an AdError, and throwing routes it through the shared error path.
                if (response.errorCode != 0) {
                    AdError adError = AdError.findByCode(response.errorCode);
                    throw new AdException(adError);
                }
                deliverResponse(response);
            } catch (Exception e) {
                LoggerUtils.printstacktrace(e);
                TrackerManager.getInstance().trackRequestError(mReqId, mResponseBody);
                AdError adError;
                // An IOException from doRequest becomes a network error, an AdException such as
                // the ones thrown above keeps its own AdError, and anything else, for example a
                // runtime exception during parsing, becomes a parse error.
                if (e instanceof IOException) {
                    mLogger.d("request error " + e);
                    adError = AdError.ERROR_NETWORK_ERROR;
                } else if (e instanceof AdException) {
                    mLogger.d("parse error " + e);
                    adError = ((AdException) e).getAdError();
                } else {
                    mLogger.d("other error " + e);
                    adError = AdError.ERROR_PARSE_ERROR;
                }
                deliverError(new AdException(adError));
            }
        }

    }

    /**
     * Default transport: posts the request's parameter map to the ad URL and returns the reply
     * body; FileAdLoader overrides this.
     */
    protected String doRequest(AdRequest2 request) throws IOException {
        Map<String, String> params = request.toParams();
        return HttpClient2.post(HttpClient2.getAdUrl(), params);
    }

}
