/*
 * Reads the app's manifest meta-data through the package manager and copies each entry into a JSON
 * object, returned as text.
 */
package com.daltedex.business.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public final class MetaData {
    private MetaData() {
    }

    /**
     * The application's manifest meta-data as a JSON object string ("{}" when there is none).
     */
    public static String getAllMetaDataString(Context context) {
        JSONObject json = new JSONObject();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Each value is stored in its string form, so numbers and booleans become
                    // text; an int 3 becomes "3".
                    json.put(key, String.valueOf(bundle.get(key)));
                }
            }
        } catch (Exception e) {
            // A lookup failure is printed, and whatever entries were put so far are still
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
