/*
 * A rewarded material shown through show(Context). By default rewards are only logged, and a
 * dismissal is passed on as a close.
 */
package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.utility.Logger;

public abstract class IncentiveMaterialImpl extends MaterialImpl {
    public abstract boolean show(Context context);

    public void onRewarded(float amount, String name) {
        Logger.debug("IncentiveMaterial", getMaterialType() + " rewarded " + amount + " " + name);
    }

    public void onDismiss() {
        // Through onClose, a dismissal reaches any close listener the host has set.
        onClose();
    }
}
