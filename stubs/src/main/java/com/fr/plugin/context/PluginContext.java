package com.fr.plugin.context;

import com.fr.log.FineLoggerFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the host platform's plug-in context: gives the plug-in its thread pools.
 */
public class PluginContext {
    public ScheduledExecutorService newScheduledThreadPool(int size, ThreadFactory factory) {
        FineLoggerFactory.getLogger().info("Plug-in scheduled pool started: " + factory);
        return Executors.newScheduledThreadPool(size, factory);
    }
}
