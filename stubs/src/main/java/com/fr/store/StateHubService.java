package com.fr.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's state hub service: shared key-values of one service name.
 */
public class StateHubService {
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void delete(String key) {
        values.remove(key);
    }

    public void clearAll() {
        values.clear();
    }
}
