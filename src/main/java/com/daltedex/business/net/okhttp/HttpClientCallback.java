package com.daltedex.business.net.okhttp;

/**
 * Answer of an HttpClient request, delivered on the main thread.
 */
public interface HttpClientCallback {
    void onResponse(int statusCode, String response);

    void onError(Exception e);
}
