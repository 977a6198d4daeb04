/*
 * Carries one data source through an update on the caller's thread. The request info comes from
 * dataRequest and its JSON params are posted. A 200 answer is put into dataResult's contents,
 * validated, joined and written to the source's file from DataCache. versionManager is applied
 * after a good save and rolled back when validation or saving fails. dataRequest, dataResult and
 * versionManager are not set here, so a subclass must set them before update runs; the onUpdate
 * hooks tell it how each run ended.
 */
package com.daltedex.net.data;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Updates one data source: posts the request that dataRequest builds from configSource, hands the
 * answer to dataResult and, when it validates, keeps the joined data in the source's file
 * (DataCache) and advances its version. Runs on the caller's thread.
 */
public abstract class DataUpdater {
    private static final String TAG = "DataUpdater";
    private static final int TIMEOUT = 15000;

    protected ConfigSource configSource;
    protected DataRequest dataRequest;
    protected DataRequestBase dataResult;
    protected DataVersionManager versionManager;

    private final String name;

    public DataUpdater(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Updates from url, or from the url the request builds when url is empty.
     */
    public void update(String url) {
        // Each return path below calls one of onNoUpdate, onUpdateFailed or onUpdateSuccess first.
        onUpdateStart();
        DataRequest.RequestInfo info;
        try {
            info = dataRequest.createRequestInfo();
        } catch (RuntimeException e) {
            // a config without the entries the request needs
            Log.w(TAG, name + ": bad config", e);
            onUpdateFailed();
            return;
        }
        // An invalid request, or one that is not ready, fails before any network use.
        if (!info.valid || !dataRequest.isReady()) {
            onUpdateFailed();
            return;
        }
        String answer;
        try {
            // TextUtils.isEmpty covers both null and "", so update(null) from DataManager uses the
            // request's own url.
            answer = post(TextUtils.isEmpty(url) ? info.url : url, info.jsonParams);
        } catch (IOException e) {
            Log.w(TAG, name + ": " + e);
            onUpdateFailed();
            return;
        }
        // A 204 or 304 leaves the file, the contents and the version untouched.
        if (answer == null) {
            onNoUpdate();
            return;
        }
        // Clearing drops the pieces of an earlier run; for an appendable source its own data goes
        // first, so the answer is joined after it.
        dataResult.contents.clear();
        if (dataResult.isAppendable()) {
            dataResult.contents.add(dataResult.readConfig());
        }
        dataResult.contents.add(answer);
        // save runs only when validate passes, and either failure rolls the version back.
        if (!dataResult.validate() || !save(dataResult.buildContent())) {
            versionManager.rollBack();
            onUpdateFailed();
            return;
        }
        versionManager.apply();
        onUpdateSuccess();
    }

    private boolean save(String content) {
        File file = DataCache.getInstance().getDataFile(name);
        // Creates the data dir on the first save; if that fails, opening the stream throws and
        // save returns false.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("utf-8"));
            return true;
        } catch (IOException e) {
            Log.w(TAG, name + ": " + e);
            return false;
        }
    }

    /**
     * The answer's text, or null when the server has nothing (204 or 304); other codes throw.
     */
    private static String post(String url, String params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.getBytes("utf-8"));
            }
            int code = conn.getResponseCode();
            // 204 and 304 mean the server has no new data, so null is returned instead of a body.
            if (code == HttpURLConnection.HTTP_NO_CONTENT || code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return null;
            }
            // Any other code, such as 500, throws, and update logs it and reports a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
            }
            return bytes.toString("utf-8");
        } finally {
            // Runs on every path, including thrown codes and read errors.
            conn.disconnect();
        }
    }

    protected void onUpdateStart() {
    }

    protected void onNoUpdate() {
    }

    protected void onUpdateFailed() {
    }

    protected void onUpdateSuccess() {
    }
}
