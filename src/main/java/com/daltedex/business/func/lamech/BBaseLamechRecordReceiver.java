/*
 * Handles a broadcast with the notification clean action by reading the push analysis info from a
 * JSON string extra and recording a CLEAN act through the lamech manager. Intents with any other
 * action are only logged.
 */
package com.daltedex.business.func.lamech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.JsonTools;
import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.PushAnalyzeInfo;

public class BBaseLamechRecordReceiver extends BroadcastReceiver {

    public static final String ACTION_BBASE_LAMECH_NOTIFICATION_CLEAN = "ACTION_BBASE_LAMECH_NOTIFICATION_CLEAN";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            bbase.log("BBaseLamechRecord", "onReceive: "+intent.getAction());
            if (ACTION_BBASE_LAMECH_NOTIFICATION_CLEAN.equals(intent.getAction())) {
                // Starts as null so that a missing extra or a failed parse still leads to a
                // recorded CLEAN act, just with no analysis info attached.
                PushAnalyzeInfo analyzeInfo = null;
                try {
                    analyzeInfo = JsonTools.fromJson(intent.getStringExtra(BBaseLamechHandler.EXTRA_KEY_PUSH_ANALYZE_INFO), PushAnalyzeInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No ActStatus.Info detail is passed for a clean, only the act itself and whatever
                // info was parsed.
                bbase.lamech().recordClick(ActStatus.CLEAN, null, analyzeInfo);
            }
        }
    }
}
