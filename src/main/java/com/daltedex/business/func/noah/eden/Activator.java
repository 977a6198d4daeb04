/*
 * Activates the device against the davinci backend and spreads the token it gets back. activate
 * posts the JSON from getActivateBody and uses mActivating so that only one request runs at a
 * time. The auth_token value from the response's Set-Cookie goes to onActivated. onActivated
 * stores it in SharePreUtils and in the private prefs, clears the guard and notifies the
 * registered listeners on the main thread. The per-install UUID is created lazily in the same
 * prefs and is shared by EdenAssist and the request body.
 */
package com.daltedex.business.func.noah.eden;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;
import com.daltedex.business.net.okhttp.HttpClient;
import com.daltedex.business.utils.DavinciHelper;
import com.daltedex.business.utils.MetaData;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.business.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Registers this device with the davinci backend ("activate") and keeps the token that it answers
 * with as the auth_token cookie.
 */
public final class Activator {
    private static final String TAG = "Activator";
    /**
     * Name of the private preferences file that holds both the token copy and the install UUID.
     */
    private static final String PREFS_TOKEN = "token_recommendchannel";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile Activator sInstance;

    public interface OnTokenAvailable {
        void onTokenAvailable(String token);
    }

    /**
     * The device ids that activation sends.
     */
    public final class EdenAssist {
        public String getUUID() {
            return getOrCreateUUID();
        }
    }

    private final Context mContext;
    /**
     * Copy-on-write so that a listener can unregister itself while onActivated iterates, as
     * TokenProvider's listener does.
     */
    private final List<OnTokenAvailable> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Listener callbacks are posted here so they run on the main thread rather than on OkHttp's
     * callback thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final EdenAssist mEdenAssist = new EdenAssist();
    /**
     * True from the start of activate until the request fails, is refused or succeeds; volatile
     * because the OkHttp callback thread clears it.
     */
    private volatile boolean mActivating;

    private Activator(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context of the first call wins; later calls ignore their argument.
     */
    public static Activator getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Activator.class) {
                if (sInstance == null) {
                    sInstance = new Activator(context);
                }
            }
        }
        return sInstance;
    }

    public void registerActivateListener(OnTokenAvailable listener) {
        // A listener that is already registered is not added again, so it hears each token once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterActivateListener(OnTokenAvailable listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public boolean isActivating() {
        return mActivating;
    }

    public String getActivateUUid() {
        // Null until getOrCreateUUID has stored one.
        return prefs().getString("uuid", null);
    }

    public EdenAssist getEdenAssist() {
        return mEdenAssist;
    }

    /**
     * Sends one activation request unless one is in flight; the listeners hear of the token.
     */
    public synchronized void activate() {
        // A second call while a request is pending returns at once; its caller still hears of the
        // token through a registered listener.
        if (mActivating) {
            return;
        }
        mActivating = true;
        Request request;
        // Building the request can throw, for instance when the scheme and domain do not form a
        // valid URL; resetting the guard lets a later call try again.
        try {
            request = new Request.Builder()
                    .url(DavinciHelper.getScheme() + DavinciHelper.getDomain() + "/activate")
                    .post(RequestBody.create(MediaType.parse("application/json"), getActivateBody()))
                    .build();
        } catch (RuntimeException e) {
            mActivating = false;
            bbase.loge(TAG, "activate: " + e);
            return;
        }
        HttpClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mActivating = false;
                bbase.loge(TAG, "activate failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String token = null;
                String cookie = response.header("Set-Cookie");
                // Only a successful response whose Set-Cookie begins with auth_token counts; e.g.
                // "auth_token=abc; Path=/" splits on "=" to "abc; Path", then on ";" to "abc".
                if (response.isSuccessful() && cookie != null && cookie.startsWith("auth_token=")) {
                    token = cookie.split("=")[1].split(";")[0];
                }
                // Closed before any further work; afterwards only the status code is read.
                response.close();
                // With no token the guard is cleared but the listeners are not called, so they
                // stay registered until a later activation succeeds.
                if (TextUtils.isEmpty(token)) {
                    mActivating = false;
                    bbase.loge(TAG, "activate refused: " + response.code());
                    return;
                }
                onActivated(token);
            }
        });
    }

    private void onActivated(final String token) {
        // The token goes to both ACTIVATE_OLD_TOKEN and ACTIVATE_TOKEN, the time of success is
        // kept, and the private prefs get a copy; dropToken later clears only ACTIVATE_TOKEN and
        // that copy.
        SharePreUtils.getInstance().setStringValue(SettingId.ACTIVATE_OLD_TOKEN, token);
        SharePreUtils.getInstance().setStringValue(SettingId.ACTIVATE_TOKEN, token);
        SharePreUtils.getInstance().putLong(SharePreUtils.BBASE_LAST_ACTIVATE_SUCCESS_TIME, System.currentTimeMillis());
        prefs().edit().putString("token", token).apply();
        // Cleared before the listeners run, so any code they trigger sees activation as finished.
        mActivating = false;
        bbase.log(TAG, "activated");
        mMainHandler.post(() -> {
            for (OnTokenAvailable listener : mListeners) {
                listener.onTokenAvailable(token);
            }
        });
    }

    /**
     * Forgets the kept token after the server refused it, so that the next checkToken activates again.
     */
    public void dropToken() {
        // ACTIVATE_OLD_TOKEN is left as it was.
        SharePreUtils.getInstance().setStringValue(SettingId.ACTIVATE_TOKEN, null);
        prefs().edit().remove("token").apply();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE);
    }

    /**
     * Created on first use, then reused for every activation body and by EdenAssist.
     */
    private String getOrCreateUUID() {
        String uuid = getActivateUUid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * On a JSONException the exception is only printed, and the body keeps the fields already put.
     */
    private String getActivateBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("app_name", mContext.getPackageName());
            body.put("app_version", String.valueOf(Utils.getVersionCode(mContext)));
            body.put("activate_type", "new");
            body.put("os_name", "android");
            body.put("os_version", Build.VERSION.RELEASE);
            body.put("device_info", Build.MODEL);
            body.put("channel_code", bbase.getChannelCode());
            body.put("recommend_channel", bbase.getRecommendChannelCode());
            body.put("package_name", mContext.getPackageName());
            body.put("meta_data", MetaData.getAllMetaDataString(mContext));
            body.put("gaid", GaidUpload.getGAID());
            body.put("identifier", Utils.getIdentifier(mContext));
            body.put("locale", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            body.put("api_level", Build.VERSION.SDK_INT);
            body.put("timestamp", System.currentTimeMillis());
            body.put("uuid", getOrCreateUUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
