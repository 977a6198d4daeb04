/*
 * Sends an ad's tracker URLs as background GET requests and writes request and view events to the
 * debug log. The one shared instance owns a single worker thread, so URLs queued by track are
 * fetched one at a time, in queue order, across all callers. The other three methods only build a
 * log line on the caller's thread and send nothing over the network.
 */
package com.garsalix.sdk.mobileads.tracker;

import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.utils.HttpClient2;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.utils.TaggedLogger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hits an ad's tracker URLs in the background, and logs the request events that have no URL.
 */
public class TrackerManager {
    /**
     * Eager singleton, built when the class loads; the executor creates its worker thread lazily,
     * on the first queued URL.
     */
    private static final TrackerManager INSTANCE = new TrackerManager();
    /**
     * One thread for every tracker hit: a slow URL, which can wait up to the HTTP client's
     * timeouts, delays every URL queued after it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final TaggedLogger mLogger = new TaggedLogger("TrackerManager");

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void trackRequest(String reqId, String placementId) {
        mLogger.d("request " + reqId + " for " + placementId);
    }

    public void trackRequestError(String reqId, String body) {
        // A null body is logged as the text "null".
        mLogger.d("request " + reqId + " failed, body " + body);
    }

    public void trackViewError(AdItem item, int errorCode) {
        // With a null item the line reads "view of null failed: …"; the code is logged as given.
        mLogger.d("view of " + (item != null ? item.requestId : null) + " failed: " + errorCode);
    }

    /**
     * Queues one task per URL and returns at once. A null list throws here on the caller's thread.
     * A URL that fails later, with a non-200 answer or an I/O error, is only logged and does not
     * stop the URLs after it.
     */
    public void track(List<String> urls) {
        for (final String url : urls) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The response body is read in full and then dropped; only success or
                        // failure matters here.
                        HttpClient2.get(url);
                    } catch (Exception e) {
                        LoggerUtils.printstacktrace(e);
                    }
                }
            });
        }
    }
}
