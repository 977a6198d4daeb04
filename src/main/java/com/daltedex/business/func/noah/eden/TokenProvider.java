package com.daltedex.business.func.noah.eden;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;

/**
 * Runs work that needs the activation token.
 */
public final class TokenProvider {

    public interface TokenVaildActionCallBack {
        void onSuccess();
    }

    private TokenProvider() {
    }

    /**
     * True when a token is kept; otherwise starts activation and answers false.
     */
    public static boolean checkToken(Context context) {
        // Any non-empty token counts here; whether the server still accepts it is not checked.
        if (!TextUtils.isEmpty(bbase.getToken())) {
            return true;
        }
        // activate returns at once if a request is already in flight.
        Activator.getInstance(context).activate();
        return false;
    }

    /**
     * Runs the action now when a token is kept, else once activation has got one.
     */
    public static void tokenVaildAction(final TokenVaildActionCallBack callBack) {
        final Activator activator = Activator.getInstance(bbase.app());
        if (checkToken(bbase.app())) {
            callBack.onSuccess();
            return;
        }
        // Waits only for success: after a failed activation the listener stays registered and runs
        // after a later one.
        activator.registerActivateListener(new Activator.OnTokenAvailable() {
            @Override
            public void onTokenAvailable(String token) {
                // Unregistering first makes the callback run once, even when another activation
                // succeeds.
                activator.unregisterActivateListener(this);
                callBack.onSuccess();
            }
        });
    }
}
