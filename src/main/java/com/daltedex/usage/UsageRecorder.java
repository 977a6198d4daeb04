/*
 * record() builds a JSON line on the caller's thread and queues it to one worker thread. The
 * worker appends it to the usage_records file or, with no assist yet, holds it in sPending.
 * upload() sends the oldest lines, at most 500 per request, and rewrites the file without them
 * once the server accepts. A main-thread Handler alarm calls send() repeatedly while an assist is
 * installed, and initialize() and deinitialize() install or remove the assist (shared with
 * RainbowUasgeHelper) and start or stop that alarm.
 */
package com.daltedex.usage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.tark.rainbow_usage.RainbowUasgeHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps usage records in a file of the app's files dir, one JSON object a line, and uploads them to
 * the usage server that the assist names (POST /usage/upload, token as the auth_token cookie).
 * Records made before an assist is installed wait in memory. Uploads run when send() is called,
 * after each record in real-time mode, and every alarm interval.
 */
public final class UsageRecorder {
    private static final String TAG = "UsageRecorder";
    public static final String UPLOAD_PATH = "/usage/upload";
    private static final int MAX_UPLOAD = 500;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Every file access and every use of sPending happens on this single thread, so the plain
     * ArrayList and the file writes need no locking.
     */
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final List<String> sPending = new ArrayList<>();
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static volatile BaseUsageAssist sAssist;

    private static final Runnable sAlarm = new Runnable() {
        @Override
        public void run() {
            BaseUsageAssist assist = sAssist;
            if (assist != null) {
                send();
                // The alarm re-posts itself only while an assist is installed, and never sooner
                // than one minute: an interval of 0 waits 60,000 ms, and 30 minutes waits
                // 1,800,000 ms.
                sHandler.postDelayed(this, Math.max(60 * 1000, assist.getAlarmInterval()));
            }
        }
    };

    private UsageRecorder() {
    }

    public static synchronized void initialize(BaseUsageAssist assist) {
        // An assist with no context is refused at once, since the store file lives under its files
        // dir.
        if (assist == null || assist.getContext() == null) {
            throw new IllegalArgumentException("usage assist without context");
        }
        sAssist = assist;
        RainbowUasgeHelper.sRainbowUsageAssist = assist;
        // Any earlier alarm is removed first, so calling initialize twice never leaves two alarm
        // chains.
        sHandler.removeCallbacks(sAlarm);
        sHandler.postDelayed(sAlarm, Math.max(60 * 1000, assist.getAlarmInterval()));
    }

    public static synchronized void deinitialize() {
        sHandler.removeCallbacks(sAlarm);
        RainbowUasgeHelper.sRainbowUsageAssist = null;
        sAssist = null;
    }

    /**
     * Keeps one record; value is a String, a number, a boolean or a Map of them.
     */
    public static void record(String type, String path, Object value) {
        JSONObject item = new JSONObject();
        try {
            item.put("type", type);
            item.put("path", path);
            // A Map value becomes a nested JSON object. The time is taken now, so it marks the
            // call rather than the later write. If building the record fails, it is dropped.
            item.put("value", value instanceof Map ? new JSONObject((Map) value) : value);
            item.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            return;
        }
        final String line = item.toString();
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                BaseUsageAssist assist = sAssist;
                if (assist == null) {
                    // Held in memory only; these lines reach the file when a later record or
                    // send() runs with an assist.
                    sPending.add(line);
                    return;
                }
                append(assist, line);
                if (assist.getRealTimeUpload()) {
                    upload(assist);
                }
            }
        });
    }

    public static void send() {
        sWorker.execute(new Runnable() {
            @Override
            public void run() {
                BaseUsageAssist assist = sAssist;
                if (assist != null) {
                    // A null line just flushes records kept from before the assist was installed.
                    append(assist, null);
                    upload(assist);
                }
            }
        });
    }

    private static File store(BaseUsageAssist assist) {
        return new File(assist.getContext().getFilesDir(), "usage_records");
    }

    private static void append(BaseUsageAssist assist, String line) {
        if (line != null) {
            sPending.add(line);
        }
        if (sPending.isEmpty()) {
            return;
        }
        // The file is opened in append mode. sPending is cleared only after all lines are written,
        // so on an IOException they stay queued for the next call.
        try (Writer writer = new FileWriter(store(assist), true)) {
            for (String pending : sPending) {
                writer.write(pending);
                writer.write('\n');
            }
            sPending.clear();
        } catch (IOException e) {
            log(assist, "keep failed: " + e);
        }
    }

    private static List<String> readAll(BaseUsageAssist assist) {
        List<String> lines = new ArrayList<>();
        File file = store(assist);
        if (!file.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped, so they never count toward a batch.
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            log(assist, "read failed: " + e);
        }
        return lines;
    }

    private static void upload(BaseUsageAssist assist) {
        String token = assist.getToken();
        List<String> lines = readAll(assist);
        // Nothing is sent without a token or without stored records; the lines stay in the file.
        if (TextUtils.isEmpty(token) || lines.isEmpty()) {
            return;
        }
        // For example, 1,200 stored lines send the first 500; after a 2xx reply, the file is
        // rewritten with the other 700.
        List<String> batch = lines.subList(0, Math.min(MAX_UPLOAD, lines.size()));
        JSONArray records = new JSONArray();
        try {
            for (String line : batch) {
                try {
                    // A line that is not valid JSON is left out of the body but still counts in
                    // the batch, so it is removed along with the batch on success.
                    records.put(new JSONObject(line));
                } catch (Exception e) {
                    log(assist, "skip bad record: " + e);
                }
            }
            JSONObject body = new JSONObject().put("records", records)
                    .put("app", assist.getContext().getPackageName());
            int code = post(assist, token, body.toString());
            log(assist, "upload " + batch.size() + " records: " + code);
            // A 401 or 403 asks the assist for a new token and keeps the file; other non-2xx codes
            // also keep it for the next try.
            if (code == 401 || code == 403) {
                assist.onTokenInvalid();
            } else if (code >= 200 && code < 300) {
                List<String> rest = new ArrayList<>(lines.subList(batch.size(), lines.size()));
                try (Writer writer = new FileWriter(store(assist), false)) {
                    for (String line : rest) {
                        writer.write(line);
                        writer.write('\n');
                    }
                }
            }
        } catch (Exception e) {
            log(assist, "upload failed: " + e);
        }
    }

    /**
     * The assist's scheme, server and port; a server address that carries its own port keeps it.
     */
    private static int post(BaseUsageAssist assist, String token, String json) throws IOException {
        String server = assist.getServerAddress();
        boolean https = "https://".equals(assist.getScheme());
        if (!server.contains(":")) {
            server = server + ":" + (https ? assist.getHttpsPort() : assist.getHttpPort());
        }
        return post(assist.getScheme() + server, token, json);
    }

    private static int post(String base, String token, String json) throws IOException {
        Request request = new Request.Builder().url(base + UPLOAD_PATH)
                .header("Cookie", "auth_token=" + token)
                .post(RequestBody.create(JSON, json)).build();
        // try-with-resources closes the response so its connection is released; only the status
        // code is used.
        try (Response response = sClient.newCall(request).execute()) {
            return response.code();
        }
    }

    private static void log(BaseUsageAssist assist, String msg) {
        if (assist.isDebugMode()) {
            Log.d(TAG, msg);
        }
    }
}
