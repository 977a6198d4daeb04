/*
 * Splash view that shows the ad's image, loaded from the splash disk cache and stretched across
 * the whole view, with the label and skip overlay from the base class on top.
 */
package com.garsalix.sdk.mobileads.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsalix.sdk.mobileads.exception.AdError;

public class SplashImageView extends SplashBaseView {
    private ImageView mImageView;

    public SplashImageView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void render() {
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap arrives later, on the main thread. A bitmap missing from the cache is
        // reported as a render error, and exposure is signalled only once the image has been set.
        SplashCacheUtil.getBitmapByCache(mAd.content.image.url, new SplashCacheUtil.GetBitmapListener() {
            @Override
            public void onComplete(Bitmap bitmap) {
                if (bitmap == null) {
                    notifyViewLoadError(AdError.ERROR_RENDER_SPLASH_IMAGE_ERROR);
                } else {
                    mImageView.setImageBitmap(bitmap);
                    notifyExposed();
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.TOP;
        addView(mImageView, lp);
        // Added after the image so the label and skip button are drawn above it.
        buildExtraView();
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through processAdClick so the auto-close countdown stops before the click
                // is reported.
                processAdClick(mAd.content.clickthrough);
            }
        });
        checkDeepLink(mAd.content.deepLink);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
