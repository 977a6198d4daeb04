package com.daltedex.business.func.lamech;

import com.daltedex.lamech.push.ActStatus;

/**
 * What a click on a Lamech notification does with its action URL, and how the click is recorded.
 */
public interface ILamechAction {
    /**
     * Gets the action URL of the notification that was clicked.
     */
    void run(String url);

    /**
     * Tells how the click is recorded.
     */
    ActStatus.Info getActStatusInfo();
}
