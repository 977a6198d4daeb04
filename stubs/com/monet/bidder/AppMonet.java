// Stand-in for AppMonet (an ad service, so a plain stand-in here): its start; it needs an application id.
package com.monet.bidder;

import android.content.Context;
import android.text.TextUtils;

public class AppMonet {
    private static AppMonetConfiguration sConfiguration;

    public static synchronized void init(Context context, AppMonetConfiguration configuration) {
        if (TextUtils.isEmpty(configuration.applicationId))
            throw new IllegalArgumentException("AppMonet needs an application id");
        sConfiguration = configuration;
    }
}
