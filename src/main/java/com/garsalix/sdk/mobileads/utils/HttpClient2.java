/*
 * Makes the SDK's HTTP calls over HttpURLConnection: a form POST that returns the body as a UTF-8
 * string, and a GET that returns raw bytes. Both open their connection through one helper that
 * sets 15-second connect and read timeouts and turns caching off. Both read the whole body through
 * StreamUtils and disconnect in a finally block. The ad endpoint is the stored server base with
 * "/ad" appended.
 */
package com.garsalix.sdk.mobileads.utils;

import android.content.Context;

import com.garsalix.sdk.mobileads.GarsaLixSDK;
import com.garsalix.sdk.mobileads.utils.cache.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP for the ad SDK: the ad request (a form POST) and plain GETs for trackers and creatives. The ad
 * server's address is a setting: "ad_server" in the "garsalix_sdk" preferences.
 */
public class HttpClient2 {
    public static final String PREFS = "garsalix_sdk";
    public static final String KEY_AD_SERVER = "ad_server";
    /**
     * Milliseconds. Connecting may take up to 15 s, and each read may then wait up to 15 s more.
     */
    private static final int TIMEOUT = 15000;

    public static String getAdUrl() {
        Context context = GarsaLixSDK.getGlobalContext();
        // With no global context or no stored server the result is just "/ad". new URL rejects
        // that with MalformedURLException, which is an IOException.
        String server = context == null ? "" : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_AD_SERVER, "");
        return server + "/ad";
    }

    /**
     * @return the body of a 200 answer, else null
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null value are left out, not sent as empty; a null key makes
            // URLEncoder throw. Example: {a:"x y", b:null, c:"1&2"} in that iteration order gives
            // "a=x+y&c=1%262".
            if (e.getValue() == null)
                continue;
            if (form.length() > 0)
                form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The form is built before the connection opens, so an encoding failure opens nothing.
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            // The whole body must be written and the stream closed before getResponseCode, which
            // sends the request and reads the answer.
            out.close();
            // Any status but 200, including 204 or a redirect that was not followed, gives null
            // rather than an exception; get throws instead.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            return new String(read(conn.getInputStream()), "UTF-8");
        } finally {
            // Runs after an early return and after an exception alike.
            conn.disconnect();
        }
    }

    /**
     * @return the body of a 200 answer
     */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            // A non-200 status becomes an IOException that carries the status and the URL; the
            // second getResponseCode call returns the value already read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Sets the connection up without connecting; nothing goes over the network until output is
     * requested or the response is read.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copyContent(in, out);
            return out.toByteArray();
        } finally {
            // Closes the input stream even when the copy throws.
            StreamUtils.closeQuietly(in);
        }
    }
}
