/*
 * Finds a deferred deep-link target from two sources and launches it as an activity, once per
 * source until the flags are reset. The referrer source is re-parsed from ReferrerHandler's stored
 * string on every call. The other source is a uri stored by the callback that init registers, so
 * it stays null until that callback delivers one. getTargetUri and handleDeferredDeepLink both
 * prefer the referrer "target_url" entry over the stored uri. The two started flags are the only
 * handling state: init clears them before registering the callback, and resetHandleState clears
 * them on demand.
 */
package com.daltedex.business.func.applink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.referrer.ReferrerHandler;
import com.crashlytics.android.Crashlytics;
import com.facebook.applinks.a;

import java.util.HashMap;

public class AppLinkManagerImpl implements AppLinkManager {

    private static final String TAG = "AppLinkManagerImpl";
    /**
     * Key in the parsed referrer map whose value is the referrer-side target; both the getter and
     * the launcher for that source read it.
     */
    private static final String REFERRER_DATA_TARGET_URL_KEY = "target_url";

    private static final Object lock = new Object();
    /**
     * The constructor is private, so registerInstance is the only place an instance is created.
     */
    private static AppLinkManagerImpl instance;

    /**
     * Written only by the init callback, and only with a non-null uri whose string form is
     * non-empty; resetting the flags does not clear it.
     */
    private Uri mFacebookDeferredAppLinkTargetUri;

    /**
     * Each flag is set only after startActivity succeeds for its source, so a failed launch is
     * retried on the next call.
     */
    private boolean isAdWordsDeferredAppLinkTargetUriStarted;
    private boolean isFacebookDeferredAppLinkTargetUriStarted;

    private AppLinkManagerImpl() {
    }

    public static void registerInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppLinkManagerImpl();
                }
            }
        }
        // Runs on every call, passing the same single instance to bbase.Ext each time.
        bbase.Ext.setAppLinkManager(instance);
    }

    @Override
    public void init() {
        // Clears both started flags first, so a fresh init can launch targets again.
        resetHandleState();

        // Until this callback stores a uri, getTargetUri and
        // handleFacebookDeferredAppLinkTargetUrl find nothing from this source.
        a.a(bbase.app(), new a.a_2() {
            @Override
            public void onDeferredAppLinkDataFetched(a appLinkData) {
                if (appLinkData != null) {
                    Uri targetUri = appLinkData.a();
                    bbase.log(TAG, "fetchDeferredAppLinkData: targetUri " + targetUri);
                    // A null or empty uri is ignored, which leaves any earlier stored uri in
                    // place.
                    if (targetUri != null && !TextUtils.isEmpty(targetUri.toString())) {
                        mFacebookDeferredAppLinkTargetUri = targetUri;
                    }
                } else {
                    bbase.log(TAG, "appLinkData == null");
                }
            }
        });
    }

    /**
     * 将本地保存的安装 referrer 解析为键值对
     */
    @Override
    @NonNull
    public HashMap<String, String> getInstallReferrerData() {
        // A new map is built on every call; a null or empty stored referrer yields an empty map,
        // never null.
        HashMap<String, String> data = new HashMap<>();
        String localReferrer = ReferrerHandler.getLocalReferrer();
        if (TextUtils.isEmpty(localReferrer)) {
            return data;
        }

        String[] items = localReferrer.split("&");
        for (String item : items) {
            String[] split = item.split("=");
            if (split.length >= 2) {
                data.put(split[0], split[1]);
            }
        }
        return data;
    }

    @Override
    @Nullable
    public Uri getTargetUri() {
        // The referrer target wins whenever present, even if a stored uri also exists; the started
        // flags are not checked here, so a target is still returned after it has been launched.
        Uri adWordsDeferredTargetUri = getAdWordsDeferredAppLinkTargetUri();
        if (adWordsDeferredTargetUri != null) {
            return adWordsDeferredTargetUri;
        }

        Uri facebookDeferredTargetUri = getFacebookDeferredAppLinkTargetUri();
        if (facebookDeferredTargetUri != null) {
            return facebookDeferredTargetUri;
        }
        return null;
    }

    @Nullable
    private Uri getFacebookDeferredAppLinkTargetUri() {
        return mFacebookDeferredAppLinkTargetUri;
    }

    @Nullable
    private Uri getAdWordsDeferredAppLinkTargetUri() {
        String value = getInstallReferrerData().get(REFERRER_DATA_TARGET_URL_KEY);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // Uri.parse does not validate its input, so any non-empty string yields a Uri here.
        return Uri.parse(value);
    }

    @Override
    public boolean handleDeferredDeepLink(@NonNull Context context) {
        // Short-circuit OR: the stored-uri source is tried only when the referrer source did not
        // launch, whether it was already started, absent, or failed. Returns true only when one
        // launch succeeded.
        return handleAdWordsDeferredAppLinkTargetUrl(context) || handleFacebookDeferredAppLinkTargetUrl(context);
    }

    private boolean handleAdWordsDeferredAppLinkTargetUrl(@NonNull Context context) {
        // Once a launch has succeeded, this source is skipped until resetHandleState, even if the
        // referrer value changes.
        if (isAdWordsDeferredAppLinkTargetUriStarted) {
            bbase.log(TAG, "isAdWordsDeferredAppLinkTargetUriStarted true");
            return false;
        }

        HashMap<String, String> referrerData = getInstallReferrerData();
        String targetUriString = referrerData.get(REFERRER_DATA_TARGET_URL_KEY);
        if (TextUtils.isEmpty(targetUriString)) {
            return false;
        }

        Intent intent = new Intent();
        // An exception from parsing or startActivity, such as no activity matching the uri, is
        // logged, passed to Crashlytics.logException and swallowed; the flag stays false.
        try {
            intent.setData(Uri.parse(targetUriString));
            // A non-activity context has no task of its own to start into, so
            // FLAG_ACTIVITY_NEW_TASK is needed there.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            isAdWordsDeferredAppLinkTargetUriStarted = true;
            return true;
        } catch (Exception e) {
            bbase.loge(TAG, "startActivity failed: " + targetUriString);
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }

    private boolean handleFacebookDeferredAppLinkTargetUrl(@NonNull Context context) {
        if (isFacebookDeferredAppLinkTargetUriStarted) {
            bbase.log(TAG, "isFacebookDeferredAppLinkTargetUriStarted true");
            return false;
        }

        // Null until the init callback stores a uri.
        if (mFacebookDeferredAppLinkTargetUri == null) {
            return false;
        }

        Intent intent = new Intent();
        intent.setData(mFacebookDeferredAppLinkTargetUri);
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            isFacebookDeferredAppLinkTargetUriStarted = true;
            return true;
        } catch (Exception e) {
            bbase.loge(TAG, "startActivity failed: " + mFacebookDeferredAppLinkTargetUri);
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return false;
    }

    @Override
    public void resetHandleState() {
        // Only the flags are cleared; the stored uri and the referrer data remain, so both targets
        // can be launched again.
        isAdWordsDeferredAppLinkTargetUriStarted = false;
        isFacebookDeferredAppLinkTargetUriStarted = false;
    }
}
