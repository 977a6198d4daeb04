/*
 * Turns Firebase push messages into system notifications, and acts on the extras those
 * notifications carry when the app is opened. handleMessage builds a launch intent for the app's
 * own package and copies every data entry into it as extras. It lets the registered push assist
 * rewrite that intent, then posts a notification whose title, body, icons and picture come from
 * the message, downloading images on the calling thread. handleIntent is the other half: it reads
 * the url, play, view and deep_link extras back out of the launching intent and passes each to its
 * own opener. Static state is shared across all calls: the cached icon, the last downloaded
 * bitmaps and the list of issued notification ids.
 */
package com.daltedex.business.func.firebase.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.dynamiclink.DeepLinkHandler;
import com.daltedex.business.utils.NotificationChannelHelper;
import com.daltedex.business.utils.OtherUtils;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class FPushUtil {

    public static final String TAG = FPushUtil.class.getSimpleName();
    private static final String KEY_NOT_SHOW_ALIVE = "not_show_alive";
    private static final String KEY_SMALL_ICON = "small_icon";
    private static final String KEY_LARGE_IMAGE = "large_image";
    private static final String KEY_LARGE_ICON = "large_icon";
    public static final String SHARE_PFS_KEY = "firebase_token";
    private static final int NOTIFICATION_ID = 291;
    private static final String PKG_FACEBOOK = "com.facebook.katana";
    private static final String KEY_URL = "url";
    private static final String KEY_START_TO_PLAY = "play";
    private static final String KEY_VIEW = "view";
    private static final String KEY_DEEP_LINK = "deep_link";
    /**
     * Small icon resource for posted notifications; while it is 0, handleMessage fills it from the
     * manifest metadata or the app icon, and from then on keeps reusing that value.
     */
    public static int icon;
    /**
     * The last bitmaps downloaded by handleMessage, held so destory can recycle them; each new
     * message with an image replaces the reference.
     */
    private static Bitmap bitmapLargeImage;
    private static Bitmap bitmapLargeIcon;
    /**
     * Every notification id handed out so far; getNotificationId consults it to avoid reuse, and
     * nothing here removes entries.
     */
    private static ArrayList<Integer> mIntArray = new ArrayList<>();

    /**
     * Returns true if at least one recognised extra led to an action; returns false for a null
     * intent or one without extras.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        if (intent == null) return false;
        bbase.log("handle intent ");
        boolean handled = false;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String url = "";
            // Each read sits in its own try, so a failure on one key still leaves the other keys
            // to be processed.
            try {
                url = bundle.getString(KEY_URL);
                Log.d(TAG, "url: " + url);
                bundle.remove(KEY_URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String play = "";
            try {
                play = bundle.getString(KEY_START_TO_PLAY);
                bundle.remove(KEY_START_TO_PLAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String view = "";
            try {
                view = bundle.getString(KEY_VIEW);
                bundle.remove(KEY_VIEW);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String deepLink = "";
            try {
                deepLink = bundle.getString(KEY_DEEP_LINK);
                bundle.remove(KEY_DEEP_LINK);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The handler call sits left of the ||, so it runs even when an earlier handler
            // already succeeded; every present key is acted on, in the order url, play, view, deep
            // link.
            if (!TextUtils.isEmpty(url)) {
                handled = doOpenUrl(url) || handled;
            }
            if (!TextUtils.isEmpty(play)) {
                handled = doOpenPlay(context, play) || handled;
            }
            if (!TextUtils.isEmpty(view)) {
                handled = doOpenView(context, view) || handled;
            }
            if (!TextUtils.isEmpty(deepLink)) {
                handled = doDeepLink(context, deepLink) || handled;
            }

            // Usage is flushed whenever extras were present, whether or not anything was handled.
            bbase.usage().send();
        }

        return handled;
    }

    /**
     * Always reports success; the parsed Uri is handed to DeepLinkHandler without checking any
     * outcome.
     */
    private static boolean doDeepLink(Context context, String deepLink) {
        DeepLinkHandler deepLinkHandler = new DeepLinkHandler();
        deepLinkHandler.handleDeepLink(context, Uri.parse(deepLink));
        return true;
    }

    private static boolean doOpenView(Context context, String viewUrl) {

        // The value may hold a primary and a fallback link separated by ",,,". For example,
        // "a,,,b" opens a, and if starting that activity throws, it retries with b; with no
        // separator the same intent is simply retried once. NEW_TASK is required because the
        // context need not be an activity.
        String[] urls = viewUrl.split(",,,");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urls[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (urls.length > 1) {
                intent.setData(Uri.parse(urls[1]));
            }
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false only when recording the event or opening the store throws.
     */
    private static boolean doOpenPlay(Context context, String storeUrl) {
        try {
            bbase.usage().record("/B/FP_OPEN_PLAY");
            OtherUtils.startToStoreByUrl(context, storeUrl);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Nothing is shown when the message is null, when its data carries a non-empty not_show_alive
     * value, when the app has no launch intent, or when title and body both end up empty.
     */
    public static void handleMessage(Context context, RemoteMessage message) {
        if (message == null) {
            return;
        }

        bbase.log(TAG, "handleMessage");
        Map<String, String> data = message.getData();
        if (data != null) {
            String notShowAlive = data.get(KEY_NOT_SHOW_ALIVE);
            if (!TextUtils.isEmpty(notShowAlive)) {
                bbase.usage().record("/B/FP_INTERCEPT_NOTI");
                return;
            }
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK combined with NEW_TASK makes a tap restart the app's task from its launch
        // activity instead of resuming the existing back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (data != null && data.size() != 0) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        // Without a registered push assist, the plain launch intent is used unchanged.
        Intent fireBasePushIntent = intent;
        if (bbase.fpush().getFirebasePushAssist() != null) {
            fireBasePushIntent = bbase.fpush().getFirebasePushAssist().modifyNotificationIntent(intent);
        }

        // The fresh id doubles as the PendingIntent request code, so intents of separate
        // notifications carrying different extras do not overwrite each other; ONE_SHOT lets each
        // one fire only once.
        int notificationId = getNotificationId();
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, notificationId, fireBasePushIntent, PendingIntent.FLAG_ONE_SHOT);

        String title = null;
        String body = null;
        String largeImage = null;
        String largeIcon = null;

        if (data != null) {
            largeImage = data.get(KEY_LARGE_IMAGE);
            largeIcon = data.get(KEY_LARGE_ICON);
            title = data.get("bb_title");
            body = data.get("bb_body");
        }

        // A notification payload takes precedence: when present, its title and body replace the
        // bb_title and bb_body data values, even if they are null.
        RemoteMessage.Notification messageNotification = message.getNotification();
        if (messageNotification != null) {
            title = messageNotification.getTitle();
            body = messageNotification.getBody();
        }

        // 如果 title 和 body 都为空，不弹 notification
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            return;
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Normalised to empty strings so a message with only a title or only a body still builds.
        title = TextUtils.isEmpty(title) ? "" : title;
        body = TextUtils.isEmpty(body) ? "" : body;

        // first use the icon by user, then the default from firebase
        int defaultColor = -1;

        // The small icon is resolved once: the static field if already set, else the manifest's
        // default Firebase notification icon, else the app icon. The color metadata, by contrast,
        // is read on every call.
        try {
            ApplicationInfo info = bbase.app().getPackageManager()
                    .getApplicationInfo(bbase.app().getPackageName(), PackageManager.GET_META_DATA);
            if (info != null &&
                    info.metaData != null) {
                if (icon == 0) {
                    icon = info.metaData.getInt("com.google.firebase.messaging.default_notification_icon");
                    if (icon == 0) {
                        icon = info.icon;
                    }
                }
                defaultColor = info.metaData.getInt("com.google.firebase.messaging.default_notification_color");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int smallIcon = icon;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(bbase.app(), NotificationChannelHelper.getDefaultChannelId());

        // Each image URL is fetched synchronously; a failed download only leaves the builder
        // without that element and does not stop the notification.
        if (largeIcon != null) {
            bitmapLargeIcon = getBitmapFromUrl(largeIcon);
            if (bitmapLargeIcon != null) {
                builder.setLargeIcon(bitmapLargeIcon);
            }
        }

        if (largeImage != null) {
            bitmapLargeImage = getBitmapFromUrl(largeImage);
            if (bitmapLargeImage != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle
                        = new NotificationCompat.BigPictureStyle().bigPicture(bitmapLargeImage);
                builder.setStyle(bigPictureStyle);
            }
        }

        if (defaultColor != -1) {
            try {
                int color = ContextCompat.getColor(context, defaultColor);
                builder.setColor(color);
            } catch (Resources.NotFoundException exception) {
                exception.printStackTrace();
            }
        }

        Notification notification = builder.setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true).build();
        // The bbase_mark data value tags the usage event; without data the literal string "null"
        // is sent.
        String type = data != null ? data.get("bbase_mark") : "null";
        bbase.usage().recordNoFireBase("/B/FIREBASE_NOTIFICATION_SHOW_FOREGROUND", type);
        if (data != null && bbase.fpush().getFirebasePushAssist() != null) {
            bbase.fpush().getFirebasePushAssist().recordNotificationShowOnForeground(data);
        }

        // Exceptions from notify are swallowed so the usage flush below still runs.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                notificationManager.notify(notificationId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bbase.usage().send();
    }

    /**
     * Get the notification id for differentiate every single pending notification.
     * Keep the notification id unique to avoid the problem of one push notification coverage others.
     *
     * @return unique notification id
     */
    private static int getNotificationId() {
        // Starting from 0 means the very first call returns 0 without drawing; later calls draw
        // from 0 to 9999 until a value not yet in the list turns up.
        int id = 0;
        Random random = new Random();

        while (mIntArray.contains(id)) {
            id = random.nextInt(10000);
        }
        mIntArray.add(id);

        return id;
    }

    /**
     * Always returns true, even when opening the web view throws; the usage record is only reached
     * when open succeeds.
     */
    private static boolean doOpenUrl(String url) {
        bbase.log(TAG, "open url" + url);
        try {
            bbase.webview().open(url);
            bbase.usage().record("/B/FP_SHOW_URL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取网路Bitmap
     *
     * @param url - Bitmap网路地址;
     * @return Bitmap
     */
    public static Bitmap getBitmapFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recycles the retained bitmaps; any exception is ignored, so calling this before any image
     * was loaded has no effect.
     */
    public static void destory() {
        try {
            if (!bitmapLargeImage.isRecycled()) {
                bitmapLargeImage.recycle();
            }
            if (!bitmapLargeIcon.isRecycled()) {
                bitmapLargeIcon.recycle();
            }
        } catch (Exception e) {
        }
    }
}
