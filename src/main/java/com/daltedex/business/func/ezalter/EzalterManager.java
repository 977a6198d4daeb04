/*
 * Declares the A/B experiment calls: diversion by one tag or many, typed parameter reads that fall
 * back to caller defaults, membership checks and a listener for initialization.
 */
package com.daltedex.business.func.ezalter;

import java.util.ArrayList;

/**
 * A/B experiments (Ezalter), handed out by bbase.ezalter().
 */
public interface EzalterManager {

    /**
     * Called when initialization ends; set through setOnInitializeListener.
     */
    interface OnInitializeListener {
        void onInitialized();
    }

    void init();

    void destroy();

    void triggerDiversion(String tag);

    void triggerDiversion(ArrayList<String> tags);

    String getParamStringValue(String param, String defaultValue);

    boolean getParamBoolValue(String param, boolean defaultValue);

    boolean belongsToExperiment(String experimentId);

    String getExperimentMark();

    void setOnInitializeListener(OnInitializeListener listener);
}
