package com.daltedex.presentation.service.action;

import com.daltedex.presentation.service.toast.PresentToast;

import org.xmlpull.v1.XmlPullParser;

/**
 * An action of a toast, read from its element in the rules (the parser is on its start tag).
 */
public abstract class PresentAction {

    /**
     * The base reads nothing, so the parser stays on the action's start tag.
     */
    protected PresentAction(XmlPullParser parser) {
    }

    /**
     * Whether this action answers an event of the given type and data.
     */
    public abstract boolean canHandle(int type, String[] data);

    public abstract void handle(PresentToast toast, boolean toastMode);

    public abstract void reset();
}
