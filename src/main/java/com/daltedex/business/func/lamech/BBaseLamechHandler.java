/*
 * Turns push messages into system notifications and handles their clicks. handleLamechMessage
 * checks that the payload is a RecommendAndroidPushSchemaV1 and dispatches it. SHOW builds a
 * notification whose content intent relaunches the app, with the action, URL, analytics info and
 * notification id packed into extras. processIntent later reads those extras back, cancels the
 * notification and runs the action. Every show outcome is reported through recordShow as SUCCESS
 * or BLOCK, and every handled click through recordClick. Locale-specific overrides in the schema
 * replace the top-level notification, data and config wherever they match.
 */
package com.daltedex.business.func.lamech;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.push.FPushUtil;
import com.daltedex.business.utils.JsonTools;
import com.daltedex.business.utils.NotificationChannelHelper;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.EdStatus;
import com.daltedex.lamech.push.PushAnalyzeInfo;
import com.daltedex.lamech.push.schema.ATData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Holds only static state: a lazily created NotificationManagerCompat and the set of notification
 * ids handed out so far.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BBaseLamechHandler {
    private static final String TAG = "BBaseLamechHandler";

    /**
     * generateNotification writes this extra and processIntent reads it to cancel the shown
     * notification; -1 is read as absent.
     */
    public static final String EXTRA_KEY_NOTIFICATION_ID = "lamech_notification_id";

    /**
     * These keys form the contract between the extras written in generateNotification and the ones
     * read in processIntent, so a rename must change both sides.
     */
    public static final String EXTRA_KEY_ACTION_TYPE = "lamech_action_type";
    public static final String EXTRA_KEY_ACTION_URL = "lamech_action_url";
    public static final String EXTRA_KEY_DATA_EXTENSION = "lamech_data_extension";
    public static final String EXTRA_KEY_PUSH_ANALYZE_INFO = "lamech_push_analyze_info";
    private static NotificationManagerCompat mNotificationManagerCompat;

    /**
     * Ids handed out by getNotificationId; it only grows until it holds 1000 entries and is then
     * cleared.
     */
    private static ArrayList<Integer> mIntArray = new ArrayList<>();

    static void handleLamechMessage(Context context, PushAnalyzeInfo analyzeInfo, Object object, HandleType handleType) {
        // Any other payload type is ignored without logging or recording anything.
        if (!(object instanceof ATData.RecommendAndroidPushSchemaV1)) {
            return;
        }

        bbase.log(TAG, "handleLamechMessage: " + handleType + " " + object);

        switch (handleType) {
            case SHOW:
                showLamechMessage(context, analyzeInfo, (ATData.RecommendAndroidPushSchemaV1) object);
                break;
            case CLICK:
                processLamechMessageClick(analyzeInfo, (ATData.RecommendAndroidPushSchemaV1) object);
                break;
            default:
                break;
        }
    }

    public static ATData.AndroidCustomData.Action getActionFromSchema(Object object) {
        if (object instanceof ATData.RecommendAndroidPushSchemaV1) {
            ATData.RecommendAndroidPushSchemaV1 schema = (ATData.RecommendAndroidPushSchemaV1) object;
            ATData.AndroidCustomData customData;
            // A matching locale override supplies the data instead of the top-level schema, so the
            // action follows the device language.
            ATData.RecommendAndroidPushSchemaV1.LegacySchema legacySchema = findMatchingSchemaByLanguage(schema);
            if (legacySchema != null) {
                customData = legacySchema.getData();
            } else {
                customData = schema.getData();
            }
            // Without an action, null is returned, which processLamechMessageClick treats as
            // nothing to do.
            if (customData.hasAction()) {
                return customData.getAction();
            }
        }
        return null;
    }

    private static void showLamechMessage(Context context, PushAnalyzeInfo analyzeInfo, ATData.RecommendAndroidPushSchemaV1 schema) {
        // The manager comes from the application context and is cached, so later calls reuse it
        // whatever Context they pass.
        if (mNotificationManagerCompat == null) {
            mNotificationManagerCompat = NotificationManagerCompat.from(context.getApplicationContext());
        }
        if (mNotificationManagerCompat.areNotificationsEnabled()) {
            generateNotification(context, analyzeInfo, schema);
        } else {
            // When notifications are disabled by the user, the show is recorded as blocked with
            // ED_BLOCK_DISMISS and nothing is built.
            bbase.lamech().recordShow(EdStatus.BLOCK, EdStatus.Info.ED_BLOCK_DISMISS, analyzeInfo);
        }
    }

    private static void processLamechMessageClick(PushAnalyzeInfo analyzeInfo, ATData.RecommendAndroidPushSchemaV1 schema) {
        ATData.AndroidCustomData.Action action = getActionFromSchema(schema);
        if (action != null && action.hasActionType()) {
            handleActionType(action.getActionType(), action.getActionUrl(), analyzeInfo);
        }
    }

    /**
     * 解析行为数据
     *
     * @param intent 开始解析数据的Intent
     * @return true -> bbase 处理了 action, false -> bbase 没有处理该 action
     */
    public static boolean processIntent(Context context, Intent intent) {
        // Only intents with extras are considered; anything else returns false, meaning bbase did
        // not handle it.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // These defaults survive if reading extras throws, so a failed read still reaches
            // handleActionType with type number -1 and a null URL.
            int actionType = -1;
            String actionUrl = null;
            PushAnalyzeInfo analyzeInfo = null;
            try {
                int notificationId = bundle.getInt(EXTRA_KEY_NOTIFICATION_ID, -1);
                // The notification is cancelled before the action runs; the -1 default makes
                // cancelNotification skip it.
                cancelNotification(context, notificationId);
                actionType = bundle.getInt(EXTRA_KEY_ACTION_TYPE, -1);
                actionUrl = bundle.getString(EXTRA_KEY_ACTION_URL);
                analyzeInfo = JsonTools.fromJson(bundle.getString(EXTRA_KEY_PUSH_ANALYZE_INFO), PushAnalyzeInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If forNumber yields null for an unknown number such as -1, handleActionType returns
            // false without recording a click.
            return handleActionType(ATData.AndroidCustomData.Action.ActionType.forNumber(actionType), actionUrl, analyzeInfo);
        }
        return false;
    }

    private static boolean handleActionType(ATData.AndroidCustomData.Action.ActionType type, String actionUrl, PushAnalyzeInfo analyzeInfo) {
        boolean isProcess = false;
        if (type != null) {
            LamechAction actionToRun = LamechAction.convert(type);
            // The click is recorded before the URL is checked, so an empty URL still counts as a
            // click but runs nothing.
            bbase.lamech().recordClick(ActStatus.CLICK, actionToRun.getActStatusInfo(), analyzeInfo);
            bbase.log(TAG, String.format(Locale.US, "processIntent: action_type: %s , actoin_url %s", actionToRun.name(), actionUrl));
            if (!TextUtils.isEmpty(actionUrl)) {
                // OTHER still runs with the URL but reports false, so the caller treats it as not
                // handled.
                if (actionToRun != LamechAction.OTHER) {
                    isProcess = true;
                }
                actionToRun.run(actionUrl);
            }
        }
        return isProcess;
    }

    private static void generateNotification(Context context, PushAnalyzeInfo analyzeInfo, ATData.RecommendAndroidPushSchemaV1 schema) {
        // A schema without a notification block is recorded as blocked and produces nothing.
        if (!schema.hasNotification()) {
            bbase.lamech().recordShow(EdStatus.BLOCK, null, analyzeInfo);
            return;
        }
        ATData.AndroidNotification notification;
        ATData.AndroidCustomData customData;
        ATData.AndroidConfig config;

        // Notification, data and config are all taken from the same source: either the matched
        // locale override or the top-level schema, never a mix.
        ATData.RecommendAndroidPushSchemaV1.LegacySchema legacySchema = findMatchingSchemaByLanguage(schema);
        if (legacySchema != null) {
            notification = legacySchema.getNotification();
            customData = legacySchema.getData();
            config = legacySchema.getConfig();
        } else {
            notification = schema.getNotification();
            customData = schema.getData();
            config = schema.getConfig();
        }

        ATData.AndroidCustomData.Action action = customData.getAction();

        PackageManager packageManager = context.getPackageManager();
        String pkgName = context.getPackageName();
        // The content intent relaunches the app's launcher activity; with none available the show
        // is recorded as blocked.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(pkgName);
        if (launchIntent == null) {
            bbase.lamech().recordShow(EdStatus.BLOCK, null, analyzeInfo);
            return;
        }
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK plus CLEAR_TASK starts the launcher activity in a fresh task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.putExtra(BBaseLamechHandler.EXTRA_KEY_PUSH_ANALYZE_INFO, JsonTools.gson.toJson(analyzeInfo));

        if (action.hasActionType()) {
            launchIntent.putExtra(BBaseLamechHandler.EXTRA_KEY_ACTION_TYPE, action.getActionType().getNumber());
            launchIntent.putExtra(BBaseLamechHandler.EXTRA_KEY_ACTION_URL, action.getActionUrl());
        }
        if (customData.hasExtension()) {
            launchIntent.putExtra(BBaseLamechHandler.EXTRA_KEY_DATA_EXTENSION, customData.getExtension());
        }
        // Shows when the app is in the background or notShowAlive is false; only notShowAlive true
        // with the app in the foreground is blocked. For example, foreground with notShowAlive
        // true records BLOCK and returns.
        boolean notShowAlive = customData.getShow().getNotShowAlive();
        if (bbase.tracer().isApplicationInBackground() || !notShowAlive) {
            // do nothing
        } else {
            bbase.lamech().recordShow(EdStatus.BLOCK, null, analyzeInfo);
            return;
        }

        boolean onlyShowIcon = customData.getShow().getOnlyShowIcon();
        String title = "";
        String body = "";
        // With onlyShowIcon set, title and body stay empty strings, so only the icons and style
        // carry content.
        if (!onlyShowIcon) {
            title = notification.getTitle();
            body = notification.getBody();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelHelper.getDefaultChannelId())
                .setContentTitle(title)
                .setContentText(body)
                .setSound(Uri.parse(notification.getSound()));

        if (config.hasPriority()) {
            builder.setPriority(config.getPriority().getNumber());
        }
        // A null bitmap from FPushUtil leaves the builder with its default style, so a failed
        // image fetch still shows a plain notification.
        if (customData.getContent().hasLargeImage()) {
            Bitmap resource = FPushUtil.getBitmapFromUrl(customData.getContent().getLargeImage());
            if (resource != null) {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                        .bigPicture(resource);

                builder.setStyle(style);
            }
        }

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(bbase.app().getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 marks values that were never found; they remain -1 only when getApplicationInfo
        // failed.
        int applicationIcon = -1;
        int defaultIcon = -1;
        int defaultColor = -1;
        if (applicationInfo != null) {
            applicationIcon = applicationInfo.icon;
            defaultIcon = applicationInfo.icon;
            if (applicationInfo.metaData != null) {
                // Bundle.getInt returns 0 for a missing key, so an unset icon becomes 0 and falls
                // back to the app icon below; an unset color stays 0.
                defaultIcon = applicationInfo.metaData.getInt("com.google.firebase.messaging.default_notification_icon");
                defaultColor = applicationInfo.metaData.getInt("com.google.firebase.messaging.default_notification_color");
                // 如果没有配置默认的消息小图标，则使用应用的icon
                if (defaultIcon == 0) {
                    defaultIcon = applicationInfo.icon;
                }
            }
        }
        builder.setSmallIcon(defaultIcon);
        Bitmap notificationIcon = null;
        if (notification.hasIcon()) {
            notificationIcon = FPushUtil.getBitmapFromUrl(notification.getIcon());
        }
        if (notificationIcon == null) {
            Resources resources = context.getResources();
            // Falls back to decoding the app icon when the schema has no icon URL or its download
            // returned null.
            notificationIcon = BitmapFactory.decodeResource(resources, applicationIcon);
        }
        builder.setLargeIcon(notificationIcon);
        try {
            // 设置 带有透明的彩色
            builder.setColor(Color.parseColor(notification.getColor()));
        } catch (Exception parseException) {
            try {
                // 使用默认的彩色
                builder.setColor(ContextCompat.getColor(context, defaultColor));
            } catch (Resources.NotFoundException notFoundException) {
                // 没有配置默认颜色时不设置颜色
            }
        }

        // One id serves as the notify id, the PendingIntent request code and the extra, so each
        // notification gets its own content intent instead of FLAG_UPDATE_CURRENT overwriting
        // another one's extras.
        int notificationId = getNotificationId();
        launchIntent.putExtra(EXTRA_KEY_NOTIFICATION_ID, notificationId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        Intent cancelIntent = new Intent(context, BBaseLamechRecordReceiver.class);
        cancelIntent.setAction(BBaseLamechRecordReceiver.ACTION_BBASE_LAMECH_NOTIFICATION_CLEAN);
        cancelIntent.putExtra(EXTRA_KEY_PUSH_ANALYZE_INFO, JsonTools.gson.toJson(analyzeInfo));
        // The delete intent takes a second id as its request code, so it never shares a
        // PendingIntent with another notification's dismissal.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, getNotificationId(),
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(deletePendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // SUCCESS is recorded only after notify returns; if the system manager is unavailable,
        // neither outcome is recorded.
        if (notificationManager != null) {
            try {
                notificationManager.notify(notificationId, builder.build());
                bbase.lamech().recordShow(EdStatus.SUCCESS, null, analyzeInfo);
            } catch (Exception e) {
                bbase.lamech().recordShow(EdStatus.BLOCK, null, analyzeInfo);
                e.printStackTrace();
            }
        }
    }

    private static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // -1 is the sentinel that processIntent passes when the intent carried no notification id.
        if (notificationManager != null && notificationId != -1) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * 按当前语言和国家查找对应的差异配置，先匹配"语言-国家"，再只匹配语言
     */
    private static ATData.RecommendAndroidPushSchemaV1.LegacySchema findMatchingSchemaByLanguage(ATData.RecommendAndroidPushSchemaV1 schema) {
        // Both parts are lowercased and compared ignoring case, so an item language "pt-BR"
        // matches a pt_BR device.
        String currentLanguage = Locale.getDefault().getLanguage().toLowerCase();
        String currentCountry = Locale.getDefault().getCountry().toLowerCase();

        List<ATData.RecommendAndroidPushSchemaV1.LegacySchema> localeDiffs = schema.getLocaleDiffList();
        // For a pt_BR device the first pass looks for "pt-br" and the second for "pt"; with an
        // empty country the first key becomes "pt-", so in practice only the language pass can
        // match.
        String language = currentLanguage + "-" + currentCountry;
        for (ATData.RecommendAndroidPushSchemaV1.LegacySchema item : localeDiffs) {
            if (language.equalsIgnoreCase(item.getLanguage())) {
                return item;
            }
        }
        for (ATData.RecommendAndroidPushSchemaV1.LegacySchema item : localeDiffs) {
            if (currentLanguage.equalsIgnoreCase(item.getLanguage())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns ids in the range 10000 to 10999 not handed out since the last clear. The first try
     * is always 10000, and later tries draw randomly. The set is cleared at 1000 entries because
     * by then every id in the range is taken and the loop would never end. The method is
     * synchronized because the list is shared static state.
     */
    private static synchronized int getNotificationId() {
        if (mIntArray.size() >= 1000) {
            mIntArray.clear();
        }
        Random random = new Random();
        int id = 10000;
        while (mIntArray.contains(id)) {
            id = random.nextInt(1000) + 10000;
        }
        mIntArray.add(id);
        return id;
    }

    /**
     * Selects what handleLamechMessage does with a payload; values other than SHOW and CLICK fall
     * through to the default branch and do nothing.
     */
    enum HandleType {
        // 展示
        SHOW,
        // 用户点击
        CLICK,
    }
}
