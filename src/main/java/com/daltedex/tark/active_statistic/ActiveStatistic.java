/*
 * Both public entry points go through send. It builds a JSON body from ActiveInfo, posts it with a
 * shared OkHttp client and hands one outcome to the listener. Network and HTTP outcomes are posted
 * to the main looper. A failure while building the body is reported at once on the caller's thread
 * instead.
 */
package com.daltedex.tark.active_statistic;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports that the app is in active use (POST /usage/active, or /usage/active_rdau for a
 * report of daily use of a page) to the server that ActiveInfo names. A 401 or 403 means the token
 * is no longer valid.
 */
public final class ActiveStatistic {
    public static final String PATH_ACTIVE = "/usage/active";
    public static final String PATH_RDAU = "/usage/active_rdau";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by all reports so connections and threads are reused; connecting and
     * reading may each take up to 15 seconds.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * OkHttp calls back on its own worker threads, so results are posted through this handler to
     * the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ActiveStatistic() {
    }

    public static void report(ActiveInfo info, IActiveListener listener) {
        send(PATH_ACTIVE, info, listener);
    }

    public static void reportRdau(ActiveInfo info, IActiveListener listener) {
        send(PATH_RDAU, info, listener);
    }

    private static void send(final String path, final ActiveInfo info, final IActiveListener listener) {
        final String body;
        // Any exception from a host getter or from put ends the report here. A getter that returns
        // null leaves its key out, because JSONObject.put with a null value removes the name.
        try {
            body = new JSONObject()
                    .put("uuid", info.getUuid())
                    .put("app_name", info.getApplicationContext().getPackageName())
                    .put("channel_code", info.getChannelCode())
                    .put("recommend_channel", info.getRecommendChannelCode())
                    .put("android_id", info.getAndroidId())
                    .put("gaid", info.getGAID())
                    .put("identifier", info.getIdentifier())
                    .put("referrer", info.getReferrer())
                    .put("timestamp", System.currentTimeMillis())
                    .toString();
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so the listener never receives
            // null.
            listener.onServerError(String.valueOf(e.getMessage()));
            return;
        }
        // The URL is scheme, address and path joined with no separator, so the server address must
        // carry neither a scheme nor a trailing slash. The token travels as the auth_token cookie.
        Request request = new Request.Builder().url(info.getScheme() + info.getServerAddress() + path)
                .header("Cookie", "auth_token=" + info.getToken())
                .post(RequestBody.create(JSON, body)).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onServerError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status code matters. Reading it first and closing the response at once
                // frees the connection for reuse.
                final int code = response.code();
                response.close();
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 401 and 403 are checked before the 2xx range. For example, 204 gives
                        // onActiveSuccess and 404 gives onServerError("http 404").
                        if (code == 401 || code == 403) {
                            listener.onTokenInvalidate();
                        } else if (code >= 200 && code < 300) {
                            listener.onActiveSuccess();
                        } else {
                            listener.onServerError("http " + code);
                        }
                    }
                });
            }
        });
    }
}
