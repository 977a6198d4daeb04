/*
 * Receives GCM messages, wraps each data bundle in a GcmPushFeedback and passes it to the push
 * message handler held by the PresentManager singleton.
 */
package com.daltedex.presentation.service;

import android.os.Bundle;

import com.daltedex.push.GcmPushFeedback;
import com.google.android.gms.gcm.GcmListenerService;

public class PresentationGcmListenerService extends GcmListenerService {
    public static final String NOTIFICATION_TAG = "presentation_notification";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The sender id in from is not used; only the bundle is forwarded.
        GcmPushFeedback feedback = new GcmPushFeedback(data);
        PresentManager.getInstance().getPushMessageHandler().handleMessage(feedback);
    }
}
