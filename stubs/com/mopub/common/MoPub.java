// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): SDK start; it finishes on the main
// thread, and the consent manager exists from then on.
package com.mopub.common;

import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

import standin.ads.Creatives;

public class MoPub {
    private static volatile PersonalInfoManager sPersonalInfoManager;

    public static boolean isSdkInitialized() {
        return sPersonalInfoManager != null;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        // Both arguments go unused here, unlike MoPub, which starts from them.
        Creatives.post(new Runnable() {
            @Override
            public void run() {
                if (sPersonalInfoManager == null)
                    sPersonalInfoManager = new PersonalInfoManager();
                if (listener != null)
                    listener.onInitializationFinished();
            }
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }
}
