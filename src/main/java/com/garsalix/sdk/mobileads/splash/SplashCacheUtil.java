/*
 * Stores one splash ad response on disk so a later launch can show it without a network round
 * trip, and reads it back on background tasks. A saved response is written as a text file under
 * the app cache directory: a "reqId" header line, an "expireTime" header line, a blank line, then
 * the raw response body. After the write, the first ad's video or image URL is handed to
 * CacheFileUtils for the "splash-cache" store. Reading parses the file back into an AdResponse,
 * deletes it and delivers the result to the listener through onPostExecute. getBitmapByCache
 * decodes an image previously cached under its URL.
 */
package com.garsalix.sdk.mobileads.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.model.bean.AdContent;
import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;
import com.garsalix.sdk.mobileads.parser.impl.ResponseParser;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.utils.cache.AsyncTaskExecutor;
import com.garsalix.sdk.mobileads.utils.cache.CacheFileUtils;
import com.garsalix.sdk.mobileads.utils.cache.DiskCacheService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SplashCacheUtil {
    private static final String SPLASH_DATA = "splash-data";
    private static final String FILE_NAME = "resource.json";
    private static final String REQID_KEY = "reqId";
    private static final String EXPIRE_TIME_KEY = "expireTime";
    public static final String SPLASH_CACHE_NAME = "splash-cache";
    /**
     * Created once, on first use, under the class lock, and then shared by every lookup in this
     * class.
     */
    private static DiskCacheService sCacheService;

    public static DiskCacheService getCacheService() {
        if (sCacheService == null) {
            synchronized (SplashCacheUtil.class) {
                if (sCacheService == null) {
                    sCacheService = new DiskCacheService(SPLASH_CACHE_NAME);
                }
            }
        }
        return sCacheService;
    }

    /**
     * Returns null for an empty key, for a key not in the cache, or when the cache service throws.
     */
    public static byte[] getFileCacheByte(String key) {
        byte[] value = null;
        try {
            if (!TextUtils.isEmpty(key) && getCacheService().contains(key)) {
                value = getCacheService().get(key);
            }
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
        }
        return value;
    }

    /**
     * Follows the same rules as getFileCacheByte but returns the file path; GetBitmapTask uses it
     * to decode images.
     */
    public static String getFileCachePath(String key) {
        String value = null;
        try {
            if (!TextUtils.isEmpty(key) && getCacheService().contains(key)) {
                value = getCacheService().getFilePath(key);
            }
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
        }
        return value;
    }

    /**
     * The listener receives its result from the task, or receives null right here if starting the
     * task throws.
     */
    public static void getAdResponse(SplashGetListener listener) {
        try {
            AsyncTaskExecutor.execute(new SplashGetTask(listener), new String[0]);
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
            if (listener != null) {
                listener.onComplete(null);
            }
        }
    }

    /**
     * Nothing is written when the body is empty, because the body is what gets parsed back on the
     * next read. A null res throws inside the try and is only logged.
     */
    public static void save(AdResponse res) {
        try {
            if (TextUtils.isEmpty(res.body)) {
                return;
            }
            AsyncTaskExecutor.execute(new SplashPutTask(res), new Void[0]);
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
        }
    }

    public static void getBitmapByCache(String url, GetBitmapListener listener) {
        try {
            AsyncTaskExecutor.execute(new GetBitmapTask(listener), new String[]{url});
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
            if (listener != null) {
                listener.onComplete(null);
            }
        }
    }

    private static class SplashGetTask extends AsyncTask<String, Void, AdResponse> {
        private SplashGetListener mListener;

        SplashGetTask(SplashGetListener listener) {
            this.mListener = listener;
        }

        /**
         * Reads "key: value" header lines up to the first empty line, then joins all remaining
         * lines into the JSON body. For example, "expireTime: 12345" becomes the map entry
         * expireTime -> "12345".
         */
        @Override
        protected AdResponse doInBackground(String... params) {
            File file = null;
            BufferedReader reader = null;
            try {
                file = new File(getDiskCacheDir(), FILE_NAME);

                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                Map<String, String> headers = new HashMap<>(2);
                String header;
                while ((header = reader.readLine()) != null) {
                    // The blank line written by SplashPutTask ends the header block.
                    if (header.length() == 0) {
                        break;
                    }
                    String[] keyValue = header.split(":");
                    headers.put(keyValue[0].trim(), keyValue[1].trim());
                }

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so the body is reassembled without its
                    // newlines.
                    sb.append(line);
                }
                String json = sb.toString();
                ResponseParser parser = new ResponseParser(headers.get(REQID_KEY));
                AdResponse adResponse = parser.parse(json);
                // A missing expireTime header makes parseLong throw; the catch logs it and the
                // task returns null.
                adResponse.expireTime = Long.parseLong(headers.get(EXPIRE_TIME_KEY));
                return adResponse;
            } catch (Exception e) {
                LoggerUtils.printstacktrace(e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
                // The file is deleted after every read attempt, successful or not. A saved
                // response is therefore returned at most once, and a new save is needed before the
                // next read finds anything.
                if (file != null) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(AdResponse adResponse) {
            if (mListener != null) {
                // Empty responses and those whose expireTime has passed both reach the listener as
                // null. For example, an expireTime 1000 ms in the past counts as a miss.
                if (adResponse == null || adResponse.ads == null || adResponse.ads.size() == 0) {
                    adResponse = null;
                } else if (System.currentTimeMillis() >= adResponse.expireTime) {
                    adResponse = null;
                }
                mListener.onComplete(adResponse);
            }
        }
    }

    public interface SplashGetListener {
        void onComplete(AdResponse adResponse);
    }

    private static class SplashPutTask extends AsyncTask<Void, Void, Boolean> {
        private AdResponse mResponse;

        SplashPutTask(AdResponse res) {
            this.mResponse = res;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            FileOutputStream stream = null;
            try {
                // Both headers come from the first ad item. expireTime is an absolute time: with
                // expire.seconds at 600, it is the current time plus 600000 ms.
                String reqId = mResponse.ads.get(0).requestId;
                String expireTime = String.valueOf(System.currentTimeMillis() + mResponse.ads.get(0).expire.seconds * 1000);
                File cacheDir = getDiskCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                stream = new FileOutputStream(new File(cacheDir, FILE_NAME));
                stream.write((REQID_KEY + ": " + reqId + "\n").getBytes());
                stream.write((EXPIRE_TIME_KEY + ": " + expireTime + "\n").getBytes());
                // The leading newline produces the empty line that ends the header block when the
                // file is read back.
                stream.write(("\n" + mResponse.body).getBytes());
                return true;
            } catch (Exception e) {
                LoggerUtils.printstacktrace(e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LoggerUtils.i("SplashCacheUtil", "save cache " + result);
            // Prefers the video URL when its mime type starts with "video/", and otherwise falls
            // back to the image URL.
            if (result) {
                AdItem item = mResponse.ads.get(0);
                if (item == null || item.content == null) {
                    return;
                }
                String url = null;
                AdContent content = item.content;
                if (content.video != null && !TextUtils.isEmpty(content.video.url)
                        && content.video.mimeType != null && content.video.mimeType.matches("video/.*")) {
                    url = content.video.url;
                } else if (content.image != null && !TextUtils.isEmpty(content.image.url)) {
                    url = content.image.url;
                }
                CacheFileUtils.cacheUrl(url, SPLASH_CACHE_NAME);
            }
        }
    }

    private static class GetBitmapTask extends AsyncTask<String, Void, Bitmap> {
        private GetBitmapListener mListener;

        GetBitmapTask(GetBitmapListener listener) {
            this.mListener = listener;
        }

        /**
         * Decodes only from the disk cache. A URL that was never cached yields null, which
         * SplashImageView reports as a render error.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                String path = getFileCachePath(params[0]);
                if (path != null) {
                    return BitmapFactory.decodeFile(path);
                }
            } catch (Exception e) {
                LoggerUtils.printstacktrace(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (mListener != null) {
                mListener.onComplete(bitmap);
            }
        }
    }

    public interface GetBitmapListener {
        void onComplete(Bitmap bitmap);
    }

    /**
     * Resolves to a "splash-data" folder inside the app's cache directory, where the response file
     * is kept.
     */
    private static File getDiskCacheDir() {
        String cachePath = GarsaLixSDK.getGlobalContext().getCacheDir().getPath();

        return new File(cachePath + File.separator + SPLASH_DATA);
    }
}
