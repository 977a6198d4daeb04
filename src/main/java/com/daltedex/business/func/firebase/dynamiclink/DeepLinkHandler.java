package com.daltedex.business.func.firebase.dynamiclink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;

/**
 * Opens a deep link: in this app when one of its screens takes the link, else in whatever app does.
 */
public class DeepLinkHandler {

    public void handleDeepLink(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the start work from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        // No screen of this app takes the link, so the package limit is dropped and any app may
        // open it.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            bbase.log("DeepLinkHandler", "no activity for " + uri);
        }
    }
}
