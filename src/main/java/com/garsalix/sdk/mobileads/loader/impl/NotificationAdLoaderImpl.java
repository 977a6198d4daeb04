/*
 * Requests an ad and reports success as soon as the first ad has content, without downloading
 * anything. show then posts that ad as a system notification that uses the app's own icon. It also
 * hits the impression trackers and tells the host the ad was exposed. show does nothing until a
 * load has succeeded.
 */
package com.garsalix.sdk.mobileads.loader.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.loader.NotificationAdLoader;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.bean.AdResponse;

/**
 * An ad shown as a system notification (title and text); tapping it opens the landing page.
 */
public class NotificationAdLoaderImpl extends BaseAdLoader {
    /**
     * The channel id, which is also used as the notification tag.
     */
    private static final String CHANNEL = "garsalix_ads";
    private NotificationAdLoader.NotificationListener mListener;

    public NotificationAdLoaderImpl() {
        super(GarsaLixSDK.getGlobalContext());
    }

    public void setNotificationListener(NotificationAdLoader.NotificationListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        requestAd(AdFormatter.FORMATTER_NOTIFICATION);
    }

    @Override
    protected void onRequestAdResponse(AdResponse response) {
        super.onRequestAdResponse(response);
        if (response.ads.isEmpty() || response.ads.get(0).content == null) {
            onRequestAdError(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK);
            return;
        }
        mCurrentAd = response.ads.get(0);
        if (mListener != null)
            mListener.onLoadSuccess();
    }

    @Override
    protected void onRequestAdError(AdError error) {
        if (mListener != null)
            mListener.onLoadError(error);
    }

    public void show() {
        if (mCurrentAd == null)
            return;
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification must name a channel, so the channel is created before the
        // builder uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Ads", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(mCurrentAd.content.title)
                .setContentText(mCurrentAd.content.desc)
                .setAutoCancel(true);
        // Without a clickthrough the notification has no tap action; with one, tapping opens the
        // URL, and auto-cancel then removes the notification.
        if (mCurrentAd.content.clickthrough != null) {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(mCurrentAd.content.clickthrough));
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The tag plus the hash of the request id form the notification's identity, so showing the
        // same ad again replaces it instead of stacking a second one.
        manager.notify(CHANNEL, mCurrentAd.requestId.hashCode(), builder.build());
        // Exposure is counted when the notification is posted, not when the user actually sees it.
        sendViewExposedTrack();
        if (mListener != null)
            mListener.onNotificationExposure();
    }
}
