package com.daltedex.presentation.action;

import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.action.PresentAction;
import com.daltedex.presentation.service.toast.PresentToast;

/**
 * Runs the actions of a presentation by its id (as a shortcut of a desktopShortcutToast asks).
 */
public final class PresentationHelper {
    private PresentationHelper() {
    }

    /**
     * Whether the presentation has started: its config is loaded.
     */
    public static boolean isStarted() {
        return PresentManager.getInstance().getConfig() != null;
    }

    public static boolean hasAction(String presentId) {
        PresentToast toast = PresentManager.getInstance().findToast(presentId);
        // A toast with no actions counts as having none, same as an unknown id.
        return toast != null && !toast.getActions().isEmpty();
    }

    public static void performAction(String presentId) {
        PresentToast toast = PresentManager.getInstance().findToast(presentId);
        // An unknown id does nothing.
        if (toast == null) {
            return;
        }
        // Actions run in list order on the caller's thread.
        for (PresentAction action : toast.getActions()) {
            action.handle(toast, false);
        }
    }
}
