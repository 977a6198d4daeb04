package com.daltedex.business.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.business.bbase;
import com.daltedex.business.func.firebase.push.FPushUtil;
import com.daltedex.business.func.lamech.BBaseLamechHandler;

import java.util.Map;

/**
 * The framework's base activity; the page tracer reads its additional page info when it pauses.
 */
public class BBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the intent is the one already handled, so acting
        // on it again would count the click twice.
        if (savedInstanceState == null) {
            handlePushIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused page gets a later push tap here instead of through onCreate.
        handlePushIntent(intent);
    }

    /**
     * The tap on a push notification that started this page: its Lamech and Firebase extras are acted on
     * and the click is counted.
     */
    private void handlePushIntent(Intent intent) {
        bbase.lamech().processFCMMixData(intent);
        BBaseLamechHandler.processIntent(this, intent);
        FPushUtil.handleIntent(this, intent);
        bbase.fpush().recordEnterIfNeed(intent);
    }

    /**
     * Extra values traced with this page, or null.
     */
    public Map<String, Object> getAdditionalPageInfo() {
        return null;
    }
}
