package com.fr.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host platform's cluster state hub: one in-memory store per service name.
 */
public class StateHubManager {
    private static final Map<String, StateHubService> SERVICES = new ConcurrentHashMap<String, StateHubService>();

    public static StateHubService applyForService(String name) {
        StateHubService service = SERVICES.get(name);
        if (service == null) {
            SERVICES.putIfAbsent(name, new StateHubService());
            service = SERVICES.get(name);
        }
        return service;
    }
}
