/*
 * Stores accepted push events in a private SharedPreferences file, keyed by push id with the
 * event's Gson JSON as the value. Saving an event whose id is already stored replaces the old one,
 * and deleting by id removes it. The context comes from CommonSettings through ContextProvider, so
 * it must be set before any call.
 */
package com.daltedex.lamech.push.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.model.LamechEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the accepted events, one JSON text per push id, in prefs "lamech_events".
 */
class EventDatabase {
    private static final String PREFS_NAME = "lamech_events";
    private static final EventDatabase INSTANCE = new EventDatabase();

    static EventDatabase getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ContextProvider.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    Iterable<LamechEvent> loadEvents() {
        List<LamechEvent> events = new ArrayList<>();
        for (Object json : prefs().getAll().values()) {
            try {
                // Entries that fail to parse, or are not strings, are skipped so one bad entry
                // does not stop the load. The order follows the map, not the order of saving.
                events.add(LamechPush.GSON.fromJson((String) json, LamechEvent.class));
            } catch (RuntimeException ignored) {
            }
        }
        return events;
    }

    void saveEvents(LamechEvent[] events) {
        SharedPreferences.Editor editor = prefs().edit();
        for (LamechEvent event : events) {
            editor.putString(event.getPushId(), LamechPush.GSON.toJson(event));
        }
        // apply writes to disk in the background; the in-memory prefs already hold the changes
        // when it returns.
        editor.apply();
    }

    void deleteEvent(String pushId) {
        prefs().edit().remove(pushId).apply();
    }
}
