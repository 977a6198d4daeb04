/*
 * Keeps a list of experiment suites and a set of triggered diversion tags, both saved in the
 * "ezalter_client" preferences, and from them works out which experiments this user is in. init
 * must run first to load the saved state. setServer and fetchSuites then replace the suites from
 * the network on a background thread, and triggerDiversion adds tags. getParam,
 * belongsToExperiment and getExperimentMark recompute membership through current() on every call,
 * so changes show at once, and the instance lock guards all shared state.
 */
package com.daltedex.ezalter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A/B experiment client. Experiment suites ({diversion, base_exp_name, exps: [{exp_name, flow_left,
 * flow_right, params}]}) come from the server's ezalter/experiments once activated, or in local
 * debug mode from external storage/ezalter/&lt;pkg&gt;/exp_suite_*.json. A suite applies once its
 * diversion tag has been triggered; the experiment whose flow range [left, right) holds the user's
 * bucket (0-99, from the identifier and the base experiment name) is the one the user is in.
 */
public final class EzalterClient {
    private static final String TAG = "EzalterClient";
    private static final String PREFS = "ezalter_client";
    private static final String KEY_SUITES = "suites";
    private static final String KEY_DIVERTED = "diverted";

    /** Log level (android.util.Log priority); messages below it are not logged. */
    public static int logLevel = Log.WARN;
    /** Local debug mode: the suites are read from external storage, not the server. */
    public static boolean localDebug;
    /** Whether the client started in local debug mode. */
    public static boolean debugMode;

    public enum ActivateType {NEW}

    public enum ActivateRegion {CN, EU, AP, US}

    private static final EzalterClient sInstance = new EzalterClient();

    private SharedPreferences mPrefs;
    private String mPkg;
    private String mIdentifier;
    private String mServer;
    private JSONArray mSuites = new JSONArray();
    private final Set<String> mDiverted = new HashSet<>();

    private EzalterClient() {
    }

    public static EzalterClient getInstance() {
        return sInstance;
    }

    private static void log(String msg) {
        // Only debug messages are written, so at the default WARN level nothing is logged until
        // logLevel is lowered to DEBUG or VERBOSE.
        if (logLevel <= Log.DEBUG)
            Log.d(TAG, msg);
    }

    /**
     * Starts the client with the suites and diversions kept from earlier runs.
     */
    public synchronized void init(Context context, String pkg, String identifier, String channel) {
        mPkg = pkg;
        mIdentifier = identifier;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The saved tags are copied into mDiverted rather than kept, so later additions never
        // touch the set the preferences returned.
        mDiverted.addAll(mPrefs.getStringSet(KEY_DIVERTED, Collections.<String>emptySet()));
        // A snapshot of localDebug at start. In that mode the suites come from external storage
        // and the saved server suites are ignored.
        debugMode = localDebug;
        mSuites = localDebug ? localSuites() : parse(mPrefs.getString(KEY_SUITES, "[]"));
    }

    /**
     * @param server scheme and host of the experiment server
     */
    public synchronized void setServer(Uri server) {
        mServer = server.toString();
    }

    /**
     * Fetches the suites for the token in the background and keeps them.
     */
    public void fetchSuites(final String token, final ActivateRegion region, final ActivateType type) {
        final String server;
        final String body;
        // The server and request body are read under the lock here, so the background thread works
        // only with these local copies.
        synchronized (this) {
            server = mServer;
            try {
                body = new JSONObject().put("pkg", mPkg).put("identifier", mIdentifier)
                        .put("region", region.name()).put("type", type.name()).toString();
            } catch (JSONException e) {
                return;
            }
        }
        // No request is made before setServer has been called, or in local debug mode.
        if (server == null || localDebug)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(server, token, body);
            }
        }, TAG).start();
    }

    private void fetch(String server, String token, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "/ezalter/experiments").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Cookie", "auth_token=" + token);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 leaves the current suites unchanged.
            if (conn.getResponseCode() != 200) {
                log("fetch failed: " + conn.getResponseCode());
                return;
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = read(in);
            }
            // The whole "suites" array replaces the old list and is saved for the next init; a
            // reply without it throws and is only logged.
            JSONArray suites = new JSONObject(text).getJSONArray("suites");
            synchronized (this) {
                // Local debug may have been switched on while the request ran; if so, the server
                // result is dropped and does not replace the suites.
                if (localDebug)
                    return;
                mSuites = suites;
                mPrefs.edit().putString(KEY_SUITES, suites.toString()).apply();
            }
        } catch (Exception e) {
            log("fetch failed: " + e);
        }
    }

    private JSONArray localSuites() {
        JSONArray suites = new JSONArray();
        // Reads every file in ezalter/<pkg> under external storage whose name starts with
        // "exp_suite". A missing or unlistable folder gives an empty list, and a bad file is
        // skipped on its own.
        File[] files = new File(Environment.getExternalStorageDirectory(), "ezalter/" + mPkg).listFiles();
        if (files == null)
            return suites;
        for (File file : files) {
            if (!file.getName().startsWith("exp_suite"))
                continue;
            try (InputStream in = new FileInputStream(file)) {
                suites.put(new JSONObject(read(in)));
            } catch (Exception e) {
                log("bad local suite " + file + ": " + e);
            }
        }
        return suites;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static JSONArray parse(String json) {
        try {
            // Malformed saved JSON gives an empty list, so no experiments apply.
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Diverts the user into the suites of these tags, for good.
     */
    public synchronized void triggerDiversion(ArrayList<String> tags) {
        // Tags are never removed, and the whole set is saved again as a fresh copy each time.
        // Before init there are no preferences, so tags added then stay in memory only.
        mDiverted.addAll(tags);
        if (mPrefs != null)
            mPrefs.edit().putStringSet(KEY_DIVERTED, new HashSet<>(mDiverted)).apply();
    }

    /** The experiments the user is in, one at most per suite. */
    private synchronized List<JSONObject> current() {
        List<JSONObject> exps = new ArrayList<>();
        for (int i = 0; i < mSuites.length(); i++) {
            JSONObject suite = mSuites.optJSONObject(i);
            if (suite == null || !mDiverted.contains(suite.optString("diversion")))
                continue;
            // hashCode % 100 lies in -99..99 and abs brings it to 0..99, always the same for one
            // identifier and base name. A remainder of -37 gives bucket 37, which falls in an
            // experiment with flow_left 0 and flow_right 50 but not in one with 50 and 100.
            int bucket = Math.abs((mIdentifier + suite.optString("base_exp_name")).hashCode() % 100);
            JSONArray list = suite.optJSONArray("exps");
            // The first experiment whose range holds the bucket wins and the loop breaks, so each
            // suite adds at most one; a missing flow value reads as 0.
            for (int j = 0; list != null && j < list.length(); j++) {
                JSONObject exp = list.optJSONObject(j);
                if (exp != null && exp.optInt("flow_left") <= bucket && bucket < exp.optInt("flow_right")) {
                    exps.add(exp);
                    break;
                }
            }
        }
        return exps;
    }

    /**
     * @return the param of the user's experiments, or def
     */
    public String getParam(String key, String def) {
        // Experiments are searched in suite order, so the first one whose params hold the key
        // decides; non-string values come back as their string form.
        for (JSONObject exp : current()) {
            JSONObject params = exp.optJSONObject("params");
            if (params != null && params.has(key))
                return params.optString(key);
        }
        return def;
    }

    /**
     * @return whether the user is in the experiment of this name
     */
    public boolean belongsToExperiment(String expId) {
        for (JSONObject exp : current()) {
            if (TextUtils.equals(expId, exp.optString("exp_name")))
                return true;
        }
        return false;
    }

    /**
     * @return the names of the user's experiments, comma separated ("" for none)
     */
    public String getExperimentMark() {
        StringBuilder mark = new StringBuilder();
        for (JSONObject exp : current()) {
            // A comma goes only between names, so experiments "a" and "b" give "a,b".
            if (mark.length() > 0)
                mark.append(',');
            mark.append(exp.optString("exp_name"));
        }
        return mark.toString();
    }
}
