package com.fr.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host platform's event dispatcher: listeners per event in this JVM.
 */
public class EventDispatcher {
    private static final Map<Event, List<Listener>> LISTENERS = new ConcurrentHashMap<Event, List<Listener>>();

    public static <T> void listen(Event<T> event, Listener<T> listener) {
        List<Listener> listeners = LISTENERS.get(event);
        if (listeners == null) {
            LISTENERS.putIfAbsent(event, new CopyOnWriteArrayList<Listener>());
            listeners = LISTENERS.get(event);
        }
        listeners.add(listener);
    }

    public static void stopListen(Listener listener) {
        for (List<Listener> listeners : LISTENERS.values()) {
            listeners.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void fire(Event<T> event, T param) {
        List<Listener> listeners = LISTENERS.get(event);
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.on(event, param);
            }
        }
    }
}
