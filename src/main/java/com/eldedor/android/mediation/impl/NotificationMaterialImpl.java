/*
 * A material shown as a notification; each subclass decides how to show it.
 */
package com.eldedor.android.mediation.impl;

public abstract class NotificationMaterialImpl extends MaterialImpl {
    public abstract void showAsNotification();
}
