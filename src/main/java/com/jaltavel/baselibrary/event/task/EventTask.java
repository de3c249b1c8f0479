/*
 * Process-wide singleton, created eagerly, that keeps each EventReceiver with the one type it last
 * registered for.
 */
package com.jaltavel.baselibrary.event.task;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receivers registered per page under an event type; a page unregisters when it closes.
 */
public class EventTask {
    private static final EventTask INSTANCE = new EventTask();
    /**
     * Keyed by receiver, so registering the same receiver again replaces its type; a null receiver
     * throws, because ConcurrentHashMap rejects null keys.
     */
    private final Map<EventReceiver, Integer> receivers = new ConcurrentHashMap<>();

    public static EventTask getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, int type, EventReceiver receiver) {
        receivers.put(receiver, type);
    }

    public void unregister(EventReceiver receiver) {
        receivers.remove(receiver);
    }
}
