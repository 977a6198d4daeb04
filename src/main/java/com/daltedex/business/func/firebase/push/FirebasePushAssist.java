package com.daltedex.business.func.firebase.push;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public interface FirebasePushAssist {

    boolean isLoggedIn();

    void recordNotificationClick(Intent intent);

    void recordNotificationShowOnForeground(Map<String, String> data);

    /**
     * Modify the default notification click intent, so every intent that triggered by notification, will be intercepted
     * first and translated into your own intent.
     *
     * @param intent the pending intent of notification.
     * @return modified intent.
     */
    Intent modifyNotificationIntent(@NonNull Intent intent);

    String getLoggedInToken();

    boolean dispatchNotification(@Nullable RemoteMessage remoteMessage);
}
