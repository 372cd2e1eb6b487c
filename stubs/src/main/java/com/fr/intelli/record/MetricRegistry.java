package com.fr.intelli.record;

import com.fr.log.FineLoggerFactory;

/**
 * Stand-in for the host platform's metric registry: logs each operation submitted.
 */
public class MetricRegistry {
    private static final MetricRegistry INSTANCE = new MetricRegistry();

    public static MetricRegistry getMetric() {
        return INSTANCE;
    }

    public void submit(Object message) {
        FineLoggerFactory.getLogger().info("Operation: " + message);
    }
}
