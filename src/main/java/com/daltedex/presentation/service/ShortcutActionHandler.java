/*
 * An activity started with a present_id extra that runs the matching presentation action and then
 * finishes at once. If the presentation is not started yet, it broadcasts a START_WORK action to
 * its own package and checks once more after a delay before acting.
 */
package com.daltedex.presentation.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltedex.presentation.action.PresentationHelper;

public class ShortcutActionHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String presentId = getIntent().getStringExtra("present_id");

        // A missing or empty present_id does nothing beyond finishing.
        if(!TextUtils.isEmpty(presentId)){
            if(!PresentationHelper.isStarted()){
                Intent intent = new Intent();
                intent.setAction("com.daltedex.presentation.action.START_WORK");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                // Give the service time to start before handling the shortcut
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the presentation still has not started after the 3000 ms delay, the
                        // shortcut is dropped without notice.
                        if(PresentationHelper.isStarted()){
                            handlePresentId(presentId);
                        }
                    }
                }, 3000);
            }else{
                handlePresentId(presentId);
            }

        }
        // Finishes immediately, even while the delayed check is still pending.
        finish();
    }

    private void handlePresentId(String presentId) {
        // An id with no registered action shows a short toast instead.
        if(!PresentationHelper.hasAction(presentId)){
            Toast.makeText(this, "No action, remove me!", Toast.LENGTH_SHORT).show();
        }else{
            PresentationHelper.performAction(presentId);
        }
    }
}
