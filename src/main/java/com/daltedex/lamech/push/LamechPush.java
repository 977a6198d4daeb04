/*
 * Runs all Lamech work on one scheduled worker thread created by start(): loading the store, the
 * 15-minute pull-and-check cycle, FCM arrivals and pulls prompted by token bindings. PushCore
 * holds the events. checkEvents asks it for the ones due and decodes each event's data into its
 * DataType's schema class for the registered listener. Status records are reported through
 * UploadReporter and also fed back into PushCore.
 */
package com.daltedex.lamech.push;

import android.content.Context;
import android.text.TextUtils;

import com.android.utils.hades.sdk.DavinciServer;
import com.daltedex.lamech.common.CommonSettings;
import com.daltedex.lamech.common.config.IPlatform;
import com.daltedex.lamech.common.config.IPreference;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.common.provider.NamedThreadFactory;
import com.daltedex.lamech.push.core.PushCore;
import com.daltedex.lamech.push.model.LamechEvent;
import com.daltedex.lamech.push.upload.UploadReporter;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The Lamech push client. Events arrive as FCM data messages ("tppf" = "lamech", "msgs" = a JSON array of
 * events); they are validated and stored, and every check hands the events that may show now to the
 * listener of their data type. Shows, clicks and cleans are recorded against each event. When the host's
 * "lamech_enable_pull" is on, the events recommended to this device are also pulled from the server
 * (lamech/pull, with the host's activation token) at each check and at a binding under a token not yet
 * pulled with.
 */
public class LamechPush {
    private static final String TAG = "LamechPush";
    private static final String KEY_TPPF = "tppf";
    private static final String KEY_MSGS = "msgs";
    private static final String TPPF_LAMECH = "lamech";
    private static final long CHECK_INTERVAL_MINUTES = 15;
    private static final String KEY_ENABLE_PULL = "lamech_enable_pull";
    private static final String PULL_PATH = "/lamech/pull";

    /**
     * Java field names map to snake case in JSON, so a field named pushId matches the key
     * "push_id".
     */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public enum Trigger {
        TIMELY, CREATE
    }

    public interface MessageListener {
        void onMessage(PushAnalyzeInfo info, Object message);
    }

    public interface NotificationClickListener {
        ActStatus.Info onClick(PushAnalyzeInfo info, Object message);
    }

    /**
     * Holds one listener per data type; a later registration for the same type replaces the
     * earlier one. It is guarded by the LamechPush class lock.
     */
    private static final Map<DataType, MessageListener> sListeners = new HashMap<>();
    private static NotificationClickListener sClickListener;
    private static ScheduledExecutorService sWorker;
    /** The activation token of the last pull (worker thread only). */
    private static String sPulledToken;

    public static synchronized void registerMessageListener(DataType[] types, MessageListener listener) {
        for (DataType type : types) {
            sListeners.put(type, listener);
        }
    }

    public static void setNotificationClickListener(NotificationClickListener listener) {
        sClickListener = listener;
    }

    /**
     * Loads the stored events and checks them (after a pull) now and every 15 minutes.
     */
    public static synchronized void start() {
        // Calling start again does nothing, so there is only ever one worker and one check
        // schedule.
        if (sWorker != null) {
            return;
        }
        final Context context = CommonSettings.getInstance().getContext();
        sWorker = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("lamech-push"));
        // Submitted before the schedule on the same single thread, so the store is loaded before
        // the first pull and check.
        sWorker.execute(() -> PushCore.load(context));
        sWorker.scheduleWithFixedDelay(() -> {
            pull(false);
            // The pull comes first so freshly pulled events join the same check. The first pass
            // runs at once, and each later one starts 15 minutes after the previous one ends.
            checkEvents();
        }, 0, CHECK_INTERVAL_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * Takes an FCM data message; true when it carried Lamech events.
     */
    public static boolean onMessageReceived(Map<String, String> data) {
        // Before start() sWorker is null, so even Lamech messages are declined and the caller
        // handles them itself.
        if (data == null || !TPPF_LAMECH.equals(data.get(KEY_TPPF)) || sWorker == null) {
            return false;
        }
        // Parsing happens on the caller's thread, while storing and checking happen on the worker,
        // and true is returned without waiting. Bad JSON gives an empty array, which is still
        // reported as handled.
        final LamechEvent[] events = parseEvents(data.get(KEY_MSGS));
        sWorker.execute(() -> {
            PushCore.onNewArrival(events);
            checkEvents();
        });
        return true;
    }

    /**
     * Runs the events that may show now through their listeners.
     */
    public static void checkEvents() {
        try {
            for (LamechEvent event : PushCore.collectPushableEvents()) {
                DataType type = DataType.valueOf(event.getDataType());
                MessageListener listener;
                // This is the same monitor as the static synchronized registerMessageListener, so
                // the map is never read mid-update.
                synchronized (LamechPush.class) {
                    listener = sListeners.get(type);
                }
                if (listener != null) {
                    listener.onMessage(new PushAnalyzeInfo(event), GSON.fromJson(event.getData(), type.getSchemaClass()));
                }
            }
        } catch (RuntimeException e) {
            TLog.e(TAG, "checkEvents: " + e);
        }
    }

    /**
     * A notification that FCM showed with Lamech events in its data was clicked: each event goes to the
     * click listener.
     */
    public static void processMixMessage(String msgs) {
        // Runs on the caller's thread, and each event has its own try, so one bad event does not
        // stop the others.
        for (LamechEvent event : parseEvents(msgs)) {
            try {
                Object message = GSON.fromJson(event.getData(), DataType.valueOf(event.getDataType()).getSchemaClass());
                if (sClickListener != null) {
                    ActStatus.Info info = sClickListener.onClick(new PushAnalyzeInfo(event), message);
                    TLog.info(TAG, "processMixMessage: " + event.getPushId() + " " + info);
                }
            } catch (RuntimeException e) {
                TLog.e(TAG, "processMixMessage: " + e);
            }
        }
    }

    public static void recordEdStatus(EdStatus status, EdStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        UploadReporter.report("LAMECH_ED_STATUS", status.getContent(), info == null ? null : info.getContent(), analyzeInfo);
        // Only a SUCCESS display with analysis info is counted in the store; other statuses are
        // only reported.
        if (status == EdStatus.SUCCESS && analyzeInfo != null) {
            PushCore.onEffectiveDisplay(analyzeInfo.getPushId());
        }
    }

    public static void recordActStatus(ActStatus status, ActStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        UploadReporter.report("LAMECH_ACT_STATUS", status.getContent(), info == null ? null : info.getContent(), analyzeInfo);
        if (analyzeInfo == null) {
            return;
        }
        // Every status other than CLICK is treated as the push being cleared.
        if (status == ActStatus.CLICK) {
            PushCore.onEventClicked(analyzeInfo.getPushId());
        } else {
            PushCore.onPushCleared(analyzeInfo.getPushId());
        }
    }

    /**
     * Keeps the channel's token so events can be addressed to this device, and reports the binding.
     */
    public static void bindToken(Channel channel, String token, String extra, Trigger trigger) {
        if (sWorker != null) {
            // A pull is tried for any binding, even with an empty channel token, because pull uses
            // the platform's activation token. checkEvents runs only if something was pulled.
            sWorker.execute(() -> {
                if (pull(true)) {
                    checkEvents();
                }
            });
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        IPreference preference = CommonSettings.getInstance().getPreference();
        if (preference != null) {
            // One entry per channel name; a later token overwrites the earlier one.
            preference.put("lamech_token_" + channel.name(), token);
        }
        UploadReporter.report("LAMECH_BIND_TOKEN", channel.name(), trigger.name(), null);
    }

    /**
     * Pulls the recommended events into the store when the host's "lamech_enable_pull" is on and it is
     * activated (with newTokenOnly, only under a token not yet pulled with); true when it pulled.
     */
    private static boolean pull(boolean newTokenOnly) {
        try {
            IPlatform platform = CommonSettings.getInstance().getPlatform();
            String token = platform == null ? null : platform.getToken();
            // Any of these ends the pull: no platform or token, the same token as the last pull
            // when newTokenOnly is set, or a "lamech_enable_pull" value other than "true" in any
            // case. For example, after a check pulled with token t1, bindToken under t1 returns
            // false here.
            if (TextUtils.isEmpty(token) || (newTokenOnly && token.equals(sPulledToken))
                    || !Boolean.parseBoolean(platform.getEzAlterValue(KEY_ENABLE_PULL, "false"))) {
                return false;
            }
            // The token counts as pulled once the request is made, whatever the request returns.
            sPulledToken = token;
            // A failed request yields an empty array, which is still passed on, and true is
            // returned.
            PushCore.onNewArrival(request(platform, token));
            return true;
        } catch (RuntimeException e) {
            TLog.e(TAG, "pull: " + e);
            return false;
        }
    }

    /**
     * Asks the server for the events recommended to this device: POST {app_name, app_version, user_id,
     * region, experiment_mark} -> {"error_code": 0, "msgs": [events]}.
     */
    private static LamechEvent[] request(IPlatform platform, String token) {
        Map<String, Object> body = new HashMap<>();
        body.put("app_name", platform.getAppName());
        body.put("app_version", platform.getAppVersion());
        body.put("user_id", platform.getUserId());
        body.put("region", platform.getRegion().getAbbrev());
        body.put("experiment_mark", platform.getExperimentMark());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(DavinciServer.uri() + PULL_PATH).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Cookie", "auth_token=" + token);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                TLog.e(TAG, "pull: " + conn.getResponseCode());
                return new LamechEvent[0];
            }
            try (InputStream in = conn.getInputStream()) {
                JsonObject answer = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                // A missing "msgs" key becomes the string "null", which Gson parses to null, and
                // parseEvents turns that into an empty array.
                return parseEvents(String.valueOf(answer.get(KEY_MSGS)));
            }
        } catch (Exception e) {
            TLog.e(TAG, "pull: " + e);
            return new LamechEvent[0];
        }
    }

    private static LamechEvent[] parseEvents(String msgs) {
        try {
            LamechEvent[] events = GSON.fromJson(msgs, LamechEvent[].class);
            // Gson gives null for null or "null" input, so callers always get an array, never
            // null.
            return events != null ? events : new LamechEvent[0];
        } catch (RuntimeException e) {
            TLog.e(TAG, "parseEvents: " + e);
            return new LamechEvent[0];
        }
    }
}
