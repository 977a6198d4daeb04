package com.daltedex.business.base;

import android.support.v7.app.AppCompatActivity;

import java.util.Map;

/**
 * The framework's base activity; the page tracer reads its additional page info when it pauses.
 */
public class BBaseActivity extends AppCompatActivity {

    /**
     * Extra values traced with this page, or null.
     */
    public Map<String, Object> getAdditionalPageInfo() {
        return null;
    }
}
