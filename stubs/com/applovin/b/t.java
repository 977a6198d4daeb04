// Stand-in for the AppLovin SDK (an ad service, so a plain stand-in here), under the short names the
// adapters call: the privacy settings (user consent, kept in the app's preferences).
package com.applovin.b;

import android.content.Context;

public class t {
    private static final String PREFS = "standin_applovin_privacy";

    public static boolean a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("consent", false);
    }

    public static void a(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("consent", hasUserConsent).apply();
    }
}
