/*
 * Stores byte streams in a DiskLruCache kept in a named folder under the app's cache directory,
 * keyed by a hash of each key the caller passes in. getInstance shares one service over the
 * default-cache folder, while the constructor opens other caches by name. If the cache cannot be
 * opened, diskCache stays null and every read or write returns a miss or failure instead of
 * throwing. put writes entries, contains and get read them back, and getFilePath gives the on-disk
 * file of an entry.
 */
package com.garsalix.sdk.mobileads.utils.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.mraid.util.DiskUtils;
import com.garsalix.sdk.mobileads.mraid.util.HashUtils;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCacheService {

    /**
     * The field is volatile so that the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile DiskCacheService instance;
    private DiskLruCache diskCache;

    /**
     * 构建disk缓存
     * @param uniqueName  缓存名称
     */
    public DiskCacheService(String uniqueName) {
        // Uses the SDK's global context. With no context the cache is never opened, and every
        // method reports a miss.
        initDiskCache(GarsaLixSDK.getGlobalContext(), uniqueName);
    }

    /**
     * 获取默认缓存
     */
    public static DiskCacheService getInstance() {
        if (instance == null) {
            synchronized (DiskCacheService.class) {
                if (instance == null) {
                    instance = new DiskCacheService("default-cache");
                }
            }
        }
        return instance;
    }

    private void initDiskCache(Context context, String uniqueName) {
        // Set up disk cache
        if (context != null) {
            File diskCacheDir = getCacheFile(context, uniqueName);
            if (diskCacheDir != null) {
                try {
                    // Uses app version 1 and one value per entry, so each entry's data is value
                    // index 0. The size limit comes from DiskUtils for this folder.
                    diskCache = DiskLruCache.open(diskCacheDir, 1, 1,
                            DiskUtils.getCacheSize(diskCacheDir));
                } catch (Exception ex) {
                    LoggerUtils.d("CacheService", "Unable to " + "create DiskLruCache " + ex);
                }
            }
        }
    }

    /**
     * Every method hashes keys the same way, so callers always pass the raw key, and the same key
     * always reaches the same entry.
     */
    private String hashKey(final String uri) {
        return HashUtils.hash(uri);
    }

    @Nullable
    private File getCacheFile(@NonNull final Context context, final String uniqueName) {
        final File cachePath = context.getCacheDir();
        if (cachePath == null) {
            return null;
        }
        final String path = cachePath.getPath();
        // For example, a uniqueName of default-cache gives the folder default-cache inside the
        // app's cache directory.
        return new File(path + File.separator + uniqueName);
    }

    /**
     * 查询缓存中是否存在
     */
    public boolean contains(final String key) {
        if (diskCache == null) {
            return false;
        }

        try {
            final DiskLruCache.Snapshot snapshot = diskCache.get(hashKey(key));
            if (snapshot == null) {
                return false;
            }
            // Only presence matters here, so the snapshot is closed at once to release its
            // streams.
            snapshot.close();
            return true;
        } catch (Exception ex) {
            // Ignore
        }
        return false;
    }

    /**
     * 获取缓存路径
     */
    public String getFilePath(final String key) {
        if (diskCache == null) {
            return null;
        }
        // Builds the path of value 0 from the hashed key. The path is returned whether or not the
        // entry exists, so check contains first.
        return diskCache.getDirectory() + File.separator + hashKey(key) + ".0";
    }

    /**
     * 获取缓存的字节
     *
     * @param key Cache key
     * @return Byte array
     */
    public byte[] get(final String key) {
        if (diskCache == null) {
            return null;
        }

        byte[] byteArray = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(hashKey(key));
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                // The buffer is sized from the stored length of value 0 and filled completely by
                // readFully.
                byteArray = new byte[(int) snapshot.getLength(0)];
                BufferedInputStream buffIn = null;
                try {
                    buffIn = new BufferedInputStream(in);
                    StreamUtils.readFully(buffIn, byteArray);
                } finally {
                    StreamUtils.closeQuietly(buffIn);
                }
            }
        } catch (Exception ex) {
            LoggerUtils.d("CacheService", "Unable to get from DiskLruCache " + ex);
        } finally {
            // Closing in finally releases the snapshot whether the read succeeds or throws.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return byteArray;
    }

    /**
     * 把inputstream缓存
     */
    public boolean put(final String key, final InputStream inputStream) {
        if (diskCache == null) {
            return false;
        }

        DiskLruCache.Editor editor = null;
        try {
            // DiskLruCache returns null when the entry is already being edited, and that case is
            // reported as a failed put.
            editor = diskCache.edit(hashKey(key));
            if (editor == null) {
                return false;
            }

            OutputStream out = new BufferedOutputStream(editor.newOutputStream(0));
            StreamUtils.copyContent(inputStream, out);
            // Mark as clean
            out.flush();
            out.close();
            // The stream is closed and the journal flushed before commit. Commit is what makes the
            // entry visible to get and contains.
            diskCache.flush();
            editor.commit();
            return true;
        } catch (Exception e) {
            // If there is an error, abort the edit if possible
            LoggerUtils.d("CacheService", "Unable to put to DiskLruCache " + e);
            // Aborting discards the partial write, so a failed put leaves no readable entry.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException ex) {
                    // Ignore
                }
            }
        }
        return false;
    }

}
