/*
 * Downloads a URL's bytes into a disk cache on AsyncTask's shared pool, then reports success on
 * the main thread. The cache name picks the store: the splash cache's name selects the splash
 * cache service, and any other name, null included, selects the default DiskCacheService. An empty
 * URL fails without a request, and a URL the chosen cache already holds succeeds without one.
 */
package com.garsalix.sdk.mobileads.utils.cache;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.garsalix.sdk.mobileads.splash.SplashCacheUtil;
import com.garsalix.sdk.mobileads.utils.HttpClient2;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;

import java.io.ByteArrayInputStream;

/**
 * Downloads a creative into a disk cache (the splash cache or the default one), keyed by its URL.
 */
public class CacheFileUtils {
    public interface Callback {
        void onComplete(boolean success);
    }

    public static void cacheUrl(String url, String cacheName) {
        // No callback, so the outcome is not reported.
        cacheFile(url, cacheName, null);
    }

    /**
     * The callback, if any, runs on the main thread; an already cached URL completes at once.
     */
    public static void cacheFile(String url, String cacheName, Callback callback) {
        // The cache service is picked here on the calling thread; the task only runs in the
        // background.
        AsyncTaskExecutor.execute(new CacheTask(url, cacheService(cacheName), callback));
    }

    private static DiskCacheService cacheService(String cacheName) {
        // The constant is the receiver of equals, so a null cacheName selects the default cache
        // instead of throwing.
        return SplashCacheUtil.SPLASH_CACHE_NAME.equals(cacheName) ? SplashCacheUtil.getCacheService() : DiskCacheService.getInstance();
    }

    private static class CacheTask extends AsyncTask<Void, Void, Boolean> {
        private final String mUrl;
        private final DiskCacheService mCache;
        private final Callback mCallback;

        CacheTask(String url, DiskCacheService cache, Callback callback) {
            mUrl = url;
            mCache = cache;
            mCallback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (TextUtils.isEmpty(mUrl))
                return false;
            // The URL is the key for contains and for put, so a second request for the same URL
            // skips the download.
            if (mCache.contains(mUrl))
                return true;
            try {
                // get reads the whole body into memory before put sees it. A non-200 answer or a
                // network error throws and ends as false; otherwise put's own result decides
                // success.
                return mCache.put(mUrl, new ByteArrayInputStream(HttpClient2.get(mUrl)));
            } catch (Exception e) {
                LoggerUtils.printstacktrace(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // AsyncTask calls this on the main thread, with the value doInBackground returned.
            if (mCallback != null)
                mCallback.onComplete(success);
        }
    }
}
