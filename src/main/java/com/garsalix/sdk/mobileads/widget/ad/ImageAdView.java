/*
 * Shows an ad's image once the view is first attached, fitted and centred to fill the view. render
 * adds the image view and click handling, then asks the cache layer for the image URL. On success
 * the cached file is decoded and shown and the ad is reported as seen. A failed download or decode
 * reports a render error instead.
 */
package com.garsalix.sdk.mobileads.widget.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.utils.cache.CacheFileUtils;
import com.garsalix.sdk.mobileads.utils.cache.DiskCacheService;

/**
 * An image creative (banner, interstitial) from the default disk cache; a tap opens its landing page.
 */
public class ImageAdView extends AdView<AdItem> {
    public ImageAdView(Context context) {
        super(context);
    }

    public ImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void render() {
        final ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clickthrough URL; AdView sends a checked deep link in its place when
                // one is set.
                notifyViewClicked(mAd.content.clickthrough);
            }
        });
        final String url = mAd.content != null && mAd.content.image != null ? mAd.content.image.url : null;
        // cached when the ad loaded; fetched now if the cache has lost it
        CacheFileUtils.cacheFile(url, "default-cache", new CacheFileUtils.Callback() {
            @Override
            public void onComplete(boolean success) {
                // A null URL makes the task return false, so it ends here as a render error;
                // decodeFile gives null for a file it cannot decode, which is also a render error.
                Bitmap bitmap = success ? BitmapFactory.decodeFile(DiskCacheService.getInstance().getFilePath(url)) : null;
                if (bitmap == null) {
                    notifyViewLoadError(AdError.ERROR_RENDER_CREATE_ERROR);
                    return;
                }
                image.setImageBitmap(bitmap);
                // Exposure is reported only after the bitmap is set, on the main thread, and
                // AdView lets it through once.
                notifyExposed();
            }
        });
    }
}
