/*
 * Records an install referrer and uploads it to the server once a token is available. handle
 * stores the referrer in shared static state and logs it. It then either uploads at once when the
 * token check passes, or leaves a token listener registered so the upload runs later. uploadAction
 * always reads the stored referrer, so handle must run first.
 */
package com.daltedex.business.func.referrer;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.noah.eden.Activator;
import com.daltedex.business.func.noah.eden.TokenProvider;
import com.daltedex.business.net.okhttp.HttpClientCallback;
import com.daltedex.business.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ReferrerHandler {

    /**
     * Set by handle and read by uploadAction and getLocalReferrer. It stays null until handle
     * receives a non-empty referrer.
     */
    private static String localReferrer;

    /**
     * Triggers the upload when the activator reports a token. handle clears this field once the
     * token check has already passed.
     */
    private static Activator.OnTokenAvailable mTokenListener = new Activator.OnTokenAvailable() {
        @Override
        public void onTokenAvailable(String token) {
            uploadAction();
        }
    };

    public static void handle(Context context, String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        localReferrer = referrer;
        bbase.usage().record("/COMMERCIAL/REFERRER/", localReferrer);
        Activator activator = Activator.getInstance(bbase.app());
        // The listener is registered before the check so that a token arriving afterwards still
        // triggers the upload. If the check passes now, the listener is removed so the upload is
        // not sent twice.
        activator.registerActivateListener(mTokenListener);
        if (TokenProvider.checkToken(bbase.app())) {
            activator.unregisterActivateListener(mTokenListener);
            mTokenListener = null;
            bbase.logw("ReferrerHandler Check token pass and requestAllAd");
            uploadAction();
        }
    }

    private static void uploadAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("referrer", localReferrer);
        // Only a response is recorded, stamped with the current local time. Errors are ignored,
        // and nothing here retries.
        bbase.http().post("referrer/upload", params, new HttpClientCallback() {
            @Override
            public void onResponse(int statusCode, String response) {
                Map<String, Object> valueMap = new HashMap<>();
                valueMap.put("time", Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
                bbase.usage().record("referrer_local_receiver", valueMap);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public static String getLocalReferrer() {
        return localReferrer;
    }
}
