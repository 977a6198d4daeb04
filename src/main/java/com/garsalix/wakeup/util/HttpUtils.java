/*
 * A small HTTP client built on HttpURLConnection. doGet and doPost open a connection and, for
 * HTTPS, apply SslConfig's context when one is available. Both use 15-second connect and read
 * timeouts and read a 2xx body fully into memory. A 3xx response is followed by recursing on its
 * Location header, and any other status raises RuntimeException. For GET, appendQueryParams first
 * un-escapes HTML entities in the URL and then merges a parameter map into it; getText wraps doGet
 * to return the body as a String.
 */
package com.garsalix.wakeup.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {

  /**
   * Used in finally blocks, so a failed close is only logged and never replaces the result or the
   * exception already in flight.
   */
  private static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        Logger.logException(e);
      }
    }
  }

  private static String urlEncode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      Logger.logException(e);
    }
    // Returns the raw value only if UTF-8 is reported as unsupported.
    return value;
  }

  public static String unescapeHtml(String txt) {
    // "&amp;" is replaced first, so a double-escaped "&amp;lt;" ends up as "<". The patterns are
    // regexes but contain no special characters.
    return txt.replaceAll("&amp;", "&")
            .replaceAll("&lt;", "<")
            .replaceAll("&gt;", ">")
            .replaceAll("&quot;", "\"")
            .replaceAll("&nbsp;", " ");
  }

  private static String appendQueryParams(String url, Map<String, String> params) {
    // A null or empty URL comes back unchanged. Any other URL is trimmed and un-escaped even when
    // there are no params.
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    String rawUrl = unescapeHtml(url.trim());
    if (params == null || params.isEmpty()) {
      return rawUrl;
    }
    StringBuilder sb = new StringBuilder(rawUrl);
    if (!rawUrl.contains("?")) {
      sb.append("?");
    }
    if (!sb.toString().endsWith("?") && !sb.toString().endsWith("&")) {
      sb.append("&");
    }
    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, String> e = iterator.next();
      String key = e.getKey();
      String value = e.getValue();
      // Null or empty values are skipped with a warning. Keys are appended as they are, and values
      // are URL-encoded.
      if (TextUtils.isEmpty(value)) {
        Logger.warn("HttpRequestUtils:appendQueryString Found Empty String:" + key);
        continue;
      }
      sb.append(String.format("%s=%s&", key, urlEncode(value)));
    }
    sb.deleteCharAt(sb.length() - 1);
    return sb.toString();
  }

  public static String getText(String urlStr, Map<String, String> params)
          throws IOException {
    byte[] data = doGet(urlStr, params, true);
    // Decodes the body with the platform default charset.
    return new String(data);
  }


  public static byte[] doGet(String urlStr, Map<String, String> params, boolean withBody)
          throws IOException {
    urlStr = appendQueryParams(urlStr, params);
    Logger.debug("HttpRequestUtils:doGet urlStr:" + urlStr);
    URL url = new URL(urlStr);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

    try {
      // If SSL setup fails, the error is logged and the request goes ahead with whatever socket
      // factory and verifier the connection already has.
      if (conn instanceof HttpsURLConnection) {
        SSLContext sslContext = SslConfig.getSslContext();
        if (sslContext != null) {
          SSLSocketFactory factory = sslContext.getSocketFactory();
          ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
          ((HttpsURLConnection) conn).setHostnameVerifier(SslConfig.hostnameVerifier);
        }
      }
    } catch (Exception e) {
      Logger.logException(e);
    }

    conn.setRequestMethod("GET");
    conn.setRequestProperty("Content-length", "0");
    conn.setUseCaches(false);
    conn.setAllowUserInteraction(false);
    conn.setConnectTimeout(15 * 1000);
    conn.setReadTimeout(15 * 1000);
    conn.connect();
    try {
      int statusCode = conn.getResponseCode();
      // Status classes are told apart by the first digit: 2 is success, 3 is a redirect, and
      // everything else is an error.
      if (String.valueOf(statusCode).startsWith("2")) {
        // With withBody false, a successful response returns null without reading the body.
        if (withBody) {
          InputStream is = null;
          ByteArrayOutputStream phpOut = null;
          try {
            is = conn.getInputStream();
            phpOut = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int l;
            while ((l = is.read(buf)) != -1) {
              phpOut.write(buf, 0, l);
            }
            phpOut.flush();
            return phpOut.toByteArray();
          } finally {
            closeQuietly(is);
            closeQuietly(phpOut);
          }
        }
      } else if (String.valueOf(statusCode).startsWith("3")) {
        String location = conn.getHeaderField("Location");
        Logger.debug("Location is " + location);
        // Follows the redirect with no params, because the Location URL is taken as given. A
        // missing Location header makes new URL throw. Each hop is another recursion level with
        // its own connection.
        return doGet(location, null, withBody);
      } else {
        // Failed statuses become a RuntimeException rather than an IOException, which is why
        // BitmapLoader catches both.
        throw new RuntimeException(String.format("Return Code is %d,url is %s", statusCode, urlStr));
      }
      return null;
    } finally {
      try {
        // Runs on every path, including after a recursive redirect has returned.
        conn.disconnect();
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  }

  /**
   * Unlike doGet, the URL is used as given with no query merging, and the response comes back as a
   * String in the default charset.
   */
  public static String doPost(String urlStr, String body, boolean withBody) throws IOException {

    Logger.debug("HttpRequestUtils:doPost urlStr:" + urlStr);
    URL url = new URL(urlStr);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

    try {
      if (conn instanceof HttpsURLConnection) {
        SSLContext sslContext = SslConfig.getSslContext();
        if (sslContext != null) {
          SSLSocketFactory factory = sslContext.getSocketFactory();
          ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
          ((HttpsURLConnection) conn).setHostnameVerifier(SslConfig.hostnameVerifier);
        }
      }
    } catch (Exception e) {
      Logger.logException(e);
    }

    conn.setRequestMethod("POST");
    conn.setUseCaches(false);
    conn.setAllowUserInteraction(false);
    conn.setConnectTimeout(15 * 1000);
    conn.setReadTimeout(15 * 1000);
    conn.connect();
    OutputStream os = null;

    try {
      // The body bytes use the platform default charset. The stream is closed before the status is
      // read.
      os = conn.getOutputStream();
      os.write(body.getBytes());
      os.flush();
    } finally {
      if (os != null) {
        os.close();
      }
    }
    int statusCode = conn.getResponseCode();
    if (String.valueOf(statusCode).startsWith("2")) {
      if (withBody) {
        InputStream is = null;
        ByteArrayOutputStream phpOut = null;

        try {
          is = conn.getInputStream();

          phpOut = new ByteArrayOutputStream();
          byte[] buf = new byte[1024];
          int l;
          while ((l = is.read(buf)) != -1) {
            phpOut.write(buf, 0, l);
          }
          phpOut.flush();
          byte[] response = phpOut.toByteArray();
          return new String(response);
        } finally {
          closeQuietly(is);
          closeQuietly(phpOut);
        }
      }
    } else if (String.valueOf(statusCode).startsWith("3")) {
      String location = conn.getHeaderField("Location");
      Logger.debug("Location is " + location);
      // A redirect re-sends the same body as a POST to the Location URL.
      return doPost(location, body, withBody);
    } else {
      throw new RuntimeException(String.format("Return Code is %d,url is %s", statusCode, urlStr));
    }
    return null;
  }
}
