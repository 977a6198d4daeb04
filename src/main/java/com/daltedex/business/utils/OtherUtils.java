package com.daltedex.business.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class OtherUtils {
    private static final String STORE_PACKAGE = "com.android.vending";

    private OtherUtils() {
    }

    /**
     * Opens a store link in the store app, or in whatever can show it when there is none.
     */
    public static void startToStoreByUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tries the store app first. If it is missing, the package is cleared so any app that
        // handles the URL may open it. If none does, nothing opens and the error is only logged.
        intent.setPackage(STORE_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }
}
