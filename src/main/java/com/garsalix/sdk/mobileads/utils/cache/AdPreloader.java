/*
 * Picks the file to preload for an ad and hands it to CacheFileUtils under the default-cache name,
 * the same name DiskCacheService.getInstance uses. It uses the video's localPath for a type-1
 * video and otherwise the image URL. Missing ad data is reported as failure through the callback.
 */
package com.garsalix.sdk.mobileads.utils.cache;

import com.garsalix.sdk.mobileads.model.bean.AdContent;
import com.garsalix.sdk.mobileads.model.bean.AdItem;

public class AdPreloader {

    public static void preload(AdItem adItem, CacheFileUtils.Callback callback){
        if(adItem == null || adItem.content == null){
            notifyFailure(callback);
            return;
        }
        AdContent content = adItem.content;
        String url;
        // A video of any other type falls through to the image, if the ad has one.
        if(content.video != null && content.video.type == 1) {
            url = content.video.localPath;
        }else if (content.image != null){
            url = content.image.url;
        }else {
            notifyFailure(callback);
            return;
        }
        CacheFileUtils.cacheFile(url,"default-cache",callback);
    }


    private static void notifyFailure(CacheFileUtils.Callback callback) {
        // A null callback is allowed; the failure is then not reported.
        if(callback != null) {
            callback.onComplete(false);
        }
    }

}
