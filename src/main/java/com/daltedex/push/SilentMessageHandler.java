/*
 * Handles an incoming push message in two steps. First it stores any fids from the silent payload
 * and starts a prefetch when the store holds fids. Then, if service id, message id and content are
 * all non-empty and the service id is registered with PresentManager, it records the message with
 * the feedback manager and forwards it to the remote service. Fid processing runs even when the
 * message is then rejected.
 */
package com.daltedex.push;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.store.PresentStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class SilentMessageHandler {
    public void handleMessage(PushMessage2 pushMessage){
        processFids(pushMessage.getSilentMessage());
        if (TextUtils.isEmpty(pushMessage.getServiceId()) ||
                TextUtils.isEmpty(pushMessage.getMessageId()) ||
                TextUtils.isEmpty(pushMessage.getContent())) {
            return;
        }
        if (!PresentManager.getInstance().getServiceIds().contains(
                pushMessage.serviceId)) {
            return;
        }
        // Recording happens before delivery, so a message stays recorded even if the remote call
        // throws.
        PresentManager.getInstance().getFeedbackManager().recordMessage(
                pushMessage.getServiceId(),
                pushMessage.getMessageId(),
                pushMessage.getVersion());
        try {
            PresentManager.getInstance().getRemoteService().onPushMessage(
                    pushMessage.getServiceId(),
                    pushMessage.getMessageId(),
                    pushMessage.getContent());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object with a "fid" array and skips non-string entries. For example,
     * {"fid":["a",1,"b"]} adds "a" and "b".
     */
    private void processFids(String strFids) {
        PresentStore store = PresentManager.getInstance().getStore();
        if (PresentManager.DEBUG) {
            Log.i("PushDebug", "silent Message: " + strFids);
        }
        if (TextUtils.isEmpty(strFids)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(strFids);
            JSONArray fidObjs = obj.getJSONArray("fid");
            for (int i = 0; i < fidObjs.length(); ++i) {
                Object tmp = fidObjs.get(i);
                if (tmp instanceof String) {
                    if (PresentManager.DEBUG) {
                        Log.i("PushDebug", "fid: " + tmp);
                    }
                    store.addFid((String) tmp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This checks the whole store, not just this message's fids. A prefetch can therefore
        // start even after a parse failure, as long as the payload was non-empty.
        if (!store.getFids().isEmpty()) {
            PresentManager.getInstance().startPrefetch(0);
        }
    }
}
