package com.garsalix.sdk.mobileads.widget.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garsalix.sdk.mobileads.exception.AdError;

/**
 * A view that shows one ad. It renders when it is first attached to a window (and reports it added);
 * the creative reports when it is seen, clicked or fails.
 */
public abstract class AdView<T> extends FrameLayout {
    protected Context mContext;
    protected T mAd;
    private AdViewStateListener mListener;
    private boolean mRendered;
    private boolean mExposed;
    private String mDeepLink;

    public AdView(Context context) {
        super(context);
        mContext = context;
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * If the view was attached before any data was set, it renders on a later attach after
     * setData.
     */
    public void setData(T data) {
        mAd = data;
    }

    protected abstract void render();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view renders once. Detaching and reattaching neither renders again nor reports "added"
        // twice.
        if (mRendered || mAd == null)
            return;
        mRendered = true;
        // "Added" is reported before render, so listeners hear it before any exposed or error
        // report.
        if (mListener != null)
            mListener.onViewAdded();
        render();
    }

    public void setViewLoadListener(AdViewStateListener listener) {
        mListener = listener;
    }

    public void notifyViewLoadError(AdError error) {
        if (mListener != null)
            mListener.onViewLoadError(error);
    }

    /**
     * Reports the ad seen, once.
     */
    public void notifyExposed() {
        // Later calls, e.g. a second prepare of the video, are ignored.
        if (mExposed)
            return;
        mExposed = true;
        if (mListener != null)
            mListener.onViewExposed();
    }

    /**
     * Reports a click; a deep link that an installed app opens goes instead of the landing page.
     */
    public void notifyViewClicked(String clickUrl) {
        if (mListener != null)
            mListener.onViewClicked(mDeepLink != null ? mDeepLink : clickUrl);
    }

    protected void checkDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        // The link is kept only if some installed activity can handle it. Otherwise mDeepLink
        // keeps its earlier value.
        if (mContext.getPackageManager().resolveActivity(intent, 0) != null)
            mDeepLink = deepLink;
    }

    public void destroy() {
        // The listener is cleared first, so pending image or video callbacks no longer reach the
        // host.
        mListener = null;
        removeAllViews();
    }
}
