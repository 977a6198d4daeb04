package com.daltedex.presentation.service;

import android.os.RemoteException;

/**
 * The presentation client's side, which the presentation calls back: toast actions, push messages
 * for the client's services and its badges. No client binds in this app.
 */
public interface IPresentService {
    /**
     * Every call may throw RemoteException. getRemoteService always returns null here, so no
     * client is reached.
     */
    void notifyToastAction(String toastId) throws RemoteException;

    void onPushMessage(String serviceId, String messageId, String content) throws RemoteException;

    boolean isBadgeVisible(String badgeId, String scope) throws RemoteException;

    boolean isBadgeActive(String badgeId, String pageName, String pageVersion) throws RemoteException;
}
