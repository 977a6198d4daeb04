/*
 * Holds one badge's identifiers, display limits, status and optional children, and asks the remote
 * service from PresentManager whether the badge is visible or active. parseType turns a text value
 * into one of the type constants.
 */
package com.daltedex.presentation.service.toast;

import android.os.RemoteException;
import android.text.TextUtils;

import com.daltedex.presentation.service.PresentManager;

import java.util.List;

public class ToastBadge {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_DOT = 2;
    public static final int TYPE_NUM = 3;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    // "hide" maps to -1, unknown values to TYPE_NONE
    public static int parseType(String value) {
        if (TextUtils.equals(value, "new")) {
            return TYPE_NEW;
        } else if (TextUtils.equals(value, "dot")) {
            return TYPE_DOT;
        } else if (TextUtils.equals(value, "num")){
            return TYPE_NUM;
        } else if (TextUtils.equals(value, "hide")) {
            return -1;
        } else {
            return TYPE_NONE;
        }
    }

    String badgeId;
    String pageName;
    String pageVersion;
    String scope;
    int maxCount;
    int sortOrder;
    int sequence;
    int status;

    ToastBadge child;
    List<ToastBadge> children = null;

    /**
     * Queries the remote service with badgeId and scope. A RemoteException is printed, and the
     * result stays false.
     */
    public boolean isVisible() {
        boolean visible = false;
        try {
            visible = PresentManager.getInstance().getRemoteService().isBadgeVisible(badgeId, scope);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return visible;
    }

    /**
     * Combines the remote answer for badgeId, pageName and pageVersion with the local status. A
     * status of -1 makes the badge inactive even when the service reports it active, and a
     * RemoteException yields false.
     */
    boolean isActive() {
        boolean active = false;
        try {
            active = PresentManager.getInstance().getRemoteService().isBadgeActive(badgeId, pageName, pageVersion);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return active && status != -1;
    }

    /**
     * Only a null children list counts as a leaf, so an empty list gives a non-leaf with no
     * children.
     */
    public boolean isLeaf() {
        return children == null;
    }
}
