package com.daltedex.presentation.service;

import com.daltedex.presentation.service.toast.PresentToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The presentations of one config: the static toasts from the rules file and the dynamic ones
 * kept across loads.
 */
public class PresentConfig {
    private final List<PresentToast> staticToasts = new ArrayList<>();
    /**
     * Not final, because setDynamicToasts swaps in the caller's list as it is.
     */
    private List<PresentToast> dynamicToasts = new ArrayList<>();

    public List<PresentToast> getStaticToasts() {
        // The live list: the parser adds to it directly.
        return staticToasts;
    }

    public List<PresentToast> getDynamicToasts() {
        return dynamicToasts;
    }

    public void setDynamicToasts(List<PresentToast> toasts) {
        dynamicToasts = toasts;
    }

    /**
     * Tells each static toast whether it has expired or is ready.
     */
    public void prepare() {
        // Only static toasts are prepared; dynamic ones are left as they are.
        for (PresentToast toast : staticToasts) {
            toast.prepare();
        }
    }

    /**
     * Logs the state of each static toast.
     */
    public void applyDebug() {
        for (PresentToast toast : staticToasts) {
            toast.dumpState();
        }
    }
}
