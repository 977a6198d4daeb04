package com.daltedex.business.base;

import android.support.v4.app.Fragment;

import java.util.Map;

/**
 * The framework's base fragment.
 */
public class BBaseFragment extends Fragment {

    /**
     * Extra values traced with this page, or null.
     */
    public Map<String, Object> getAdditionalPageInfo() {
        // Null adds nothing to the trace; subclasses override to add values.
        return null;
    }
}
