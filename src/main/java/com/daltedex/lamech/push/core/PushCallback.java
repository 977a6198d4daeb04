package com.daltedex.lamech.push.core;

import android.os.RemoteException;

/**
 * Told the outcome of a status write: onSuccess when it was stored, then onComplete in any case.
 */
interface PushCallback {
    void onSuccess() throws RemoteException;

    /**
     * Runs after onSuccess, or alone when the write was not stored.
     */
    void onComplete() throws RemoteException;
}
