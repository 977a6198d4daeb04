/*
 * Gives callers outside the package a way into its event handling, passing each call to the single
 * PushEventManager. load must come first: it opens the status store with the given context, then
 * asks the manager to load the stored events. The arrival, collection, display, click and clear
 * calls all forward unchanged.
 */
package com.daltedex.lamech.push.core;

import android.content.Context;

import com.daltedex.lamech.push.model.LamechEvent;

import java.util.List;

/**
 * LamechPush's way into the event store and selector of this package.
 */
public class PushCore {

    /**
     * Opens the status store and loads the stored events.
     */
    public static boolean load(Context context) {
        EventStatusStore.getInstance().init(context);
        return PushEventManager.getInstance().load();
    }

    public static void onNewArrival(LamechEvent[] events) {
        PushEventManager.getInstance().onNewArrival(events);
    }

    public static List<LamechEvent> collectPushableEvents() {
        return PushEventManager.getInstance().collectPushableEvents();
    }

    public static void onEffectiveDisplay(String pushId) {
        PushEventManager.getInstance().onEffectiveDisplay(pushId, null);
    }

    public static void onEventClicked(String pushId) {
        PushEventManager.getInstance().onEventClicked(pushId);
    }

    public static void onPushCleared(String pushId) {
        PushEventManager.getInstance().onPushCleared(pushId);
    }
}
