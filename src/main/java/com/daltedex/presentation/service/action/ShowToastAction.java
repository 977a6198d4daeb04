/*
 * Action that runs the toast's own onAction and, when the toast's notifyService flag is set,
 * records event 9 and reports the toast id to the remote service.
 */
package com.daltedex.presentation.service.action;

import android.os.RemoteException;

import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.toast.PresentToast;

import org.xmlpull.v1.XmlPullParser;

public class ShowToastAction extends PresentAction {

    public ShowToastAction(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public boolean canHandle(int type, String[] data) {
        // Returns false for every type and data.
        return false;
    }

    @Override
    public void handle(PresentToast toast, boolean toastMode) {
        toast.onAction();
        if (toast.notifyService) {
            // The event is recorded before the remote call, so it is counted even if that call
            // fails.
            PresentManager.getInstance().onEvent(9);
            try {
                PresentManager.getInstance().getRemoteService().notifyToastAction(toast.getId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reset() {

    }

}
