/*
 * Fetches the GCM registration token for the configured sender id in a background job and, when it
 * differs from the stored token, saves it between an unbind and a bind event. Callers queue work
 * through enqueueRegistration, and onHandleWork then runs it off the main thread.
 */
package com.daltedex.presentation.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.daltedex.push.PigeonSender;
import com.daltedex.push.StateEvent;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends JobIntentService {
    public static final int JOB_ID = 10111;

    /**
     * Any failure while queueing is printed and swallowed, so callers get no signal that the job
     * was not scheduled.
     */
    public static void enqueueRegistration(Context context, Intent work) {
        try {
            // Uses the application context and the fixed JOB_ID, so every registration request
            // shares one job id.
            enqueueWork(context.getApplicationContext(), RegistrationIntentService.class, JOB_ID, work);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Without a sender id nothing happens: no token is fetched or saved.
            if (PresentManager.getInstance().getGcmSenderId() != null) {
                String senderID = PresentManager.getInstance().getGcmSenderId();
                String token = instanceID.getToken(senderID, "GCM", null);
                if (PresentManager.DEBUG) Log.i("scyuan", "GCM Registration Token: " + token);
                // A run that gets the stored token again stops here; a refreshed token replaces it.
                if(token.equals(PresentManager.getInstance().getPushTokenStore().getToken("GCM"))){
                    return;
                }
                // Rebind the push channel with the new token
                StateEvent unBindEvent = new StateEvent("unbind");
                PigeonSender.getInstance().send(unBindEvent);
                // The order is unbind, save, bind, so the stored token changes between the two
                // events.
                PresentManager.getInstance().getPushTokenStore().saveToken("GCM", token);
                StateEvent bindEvent = new StateEvent("bind");
                PigeonSender.getInstance().send(bindEvent);
            }
        } catch (Exception e) {
            if (PresentManager.DEBUG) Log.i("scyuan", "Failed to complete token refresh", e);
        }
    }

}
