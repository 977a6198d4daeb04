package com.daltedex.lamech.push;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.lamech.common.CommonSettings;
import com.daltedex.lamech.common.config.IPreference;
import com.daltedex.lamech.common.log.TLog;
import com.daltedex.lamech.common.provider.NamedThreadFactory;
import com.daltedex.lamech.push.core.PushCore;
import com.daltedex.lamech.push.model.LamechEvent;
import com.daltedex.lamech.push.upload.UploadReporter;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The Lamech push client. Events arrive as FCM data messages ("tppf" = "lamech", "msgs" = a JSON array of
 * events); they are validated and stored, and every check hands the events that may show now to the
 * listener of their data type. Shows, clicks and cleans are recorded against each event.
 */
public class LamechPush {
    private static final String TAG = "LamechPush";
    private static final String KEY_TPPF = "tppf";
    private static final String KEY_MSGS = "msgs";
    private static final String TPPF_LAMECH = "lamech";
    private static final long CHECK_INTERVAL_MINUTES = 15;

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

    private static final Map<DataType, MessageListener> sListeners = new HashMap<>();
    private static NotificationClickListener sClickListener;
    private static ScheduledExecutorService sWorker;

    public static synchronized void registerMessageListener(DataType[] types, MessageListener listener) {
        for (DataType type : types) {
            sListeners.put(type, listener);
        }
    }

    public static void setNotificationClickListener(NotificationClickListener listener) {
        sClickListener = listener;
    }

    /**
     * Loads the stored events and checks them now and every 15 minutes.
     */
    public static synchronized void start() {
        if (sWorker != null) {
            return;
        }
        final Context context = CommonSettings.getInstance().getContext();
        sWorker = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("lamech-push"));
        sWorker.execute(() -> PushCore.load(context));
        sWorker.scheduleWithFixedDelay(LamechPush::checkEvents, 0, CHECK_INTERVAL_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * Takes an FCM data message; true when it carried Lamech events.
     */
    public static boolean onMessageReceived(Map<String, String> data) {
        if (data == null || !TPPF_LAMECH.equals(data.get(KEY_TPPF)) || sWorker == null) {
            return false;
        }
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
        if (status == EdStatus.SUCCESS && analyzeInfo != null) {
            PushCore.onEffectiveDisplay(analyzeInfo.getPushId());
        }
    }

    public static void recordActStatus(ActStatus status, ActStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        UploadReporter.report("LAMECH_ACT_STATUS", status.getContent(), info == null ? null : info.getContent(), analyzeInfo);
        if (analyzeInfo == null) {
            return;
        }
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
        if (TextUtils.isEmpty(token)) {
            return;
        }
        IPreference preference = CommonSettings.getInstance().getPreference();
        if (preference != null) {
            preference.put("lamech_token_" + channel.name(), token);
        }
        UploadReporter.report("LAMECH_BIND_TOKEN", channel.name(), trigger.name(), null);
    }

    private static LamechEvent[] parseEvents(String msgs) {
        try {
            LamechEvent[] events = GSON.fromJson(msgs, LamechEvent[].class);
            return events != null ? events : new LamechEvent[0];
        } catch (RuntimeException e) {
            TLog.e(TAG, "parseEvents: " + e);
            return new LamechEvent[0];
        }
    }
}
