/*
 * Wraps one shared OkHttpClient, with 15-second connect and read timeouts, for requests to the
 * davinci backend. get and post build the URL from a relative path, add the token cookie through
 * withToken and hand the request to enqueue. enqueue reads the body on OkHttp's thread and posts
 * either onResponse(code, body) or onError to the main thread. Errors raised while building a
 * request reach the callback directly, on the caller's thread.
 */
package com.daltedex.business.net.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.JsonTools;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The framework's HTTP client (bbase.http()): JSON requests that carry the activation token as the
 * auth_token cookie. Paths are relative to the davinci domain; any status, 304 included, reaches
 * onResponse.
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile HttpClient sInstance;

    /**
     * Shared by every request and by Activator, which takes it through getClient for its own call.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * GET of a davinci path with the parameters as its query.
     */
    public void get(String path, Map<String, Object> params, HttpClientCallback callback) {
        // HttpUrl.parse answers null for a malformed address, which is reported through onError
        // before any request is made.
        HttpUrl url = HttpUrl.parse(urlOf(path));
        if (url == null) {
            callback.onError(new IllegalArgumentException("bad url: " + urlOf(path)));
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Each value becomes its String.valueOf text, so null becomes "null"; e.g. {page:
                // 2} gives ?page=2.
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        enqueue(withToken(new Request.Builder().url(builder.build()), bbase.getToken()).build(), callback);
    }

    /**
     * POST of the parameters as JSON to a davinci path.
     */
    public void post(String path, Map<String, Object> params, HttpClientCallback callback) {
        post(urlOf(path), params, bbase.getToken(), callback);
    }

    /**
     * Takes a full URL and an explicit token; the path form passes urlOf(path) and the stored
     * token.
     */
    public void post(String url, Map<String, Object> params, String token, HttpClientCallback callback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, JsonTools.buildJsonStr(params)));
        } catch (IllegalArgumentException e) {
            callback.onError(e);
            return;
        }
        enqueue(withToken(builder, token).build(), callback);
    }

    private static String urlOf(String path) {
        // One leading slash is dropped, so "/v1/x" and "v1/x" both give scheme + domain + "/v1/x".
        return DavinciHelper.getScheme() + DavinciHelper.getDomain() + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static Request.Builder withToken(Request.Builder builder, String token) {
        // Without a token the request goes out with no cookie rather than an empty one.
        if (!TextUtils.isEmpty(token)) {
            builder.header("Cookie", "auth_token=" + token);
        }
        return builder;
    }

    private void enqueue(Request request, final HttpClientCallback callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mMainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body;
                try {
                    // The body is read here, off the main thread, because string() does network
                    // I/O; a missing body becomes "".
                    body = response.body() != null ? response.body().string() : "";
                } catch (final IOException e) {
                    mMainHandler.post(() -> callback.onError(e));
                    return;
                } finally {
                    // The response is closed whether or not reading worked.
                    response.close();
                }
                final String data = body;
                mMainHandler.post(() -> callback.onResponse(code, data));
            }
        });
    }
}
