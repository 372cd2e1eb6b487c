package com.fr.plugin.observer.inner;

import com.fr.plugin.context.PluginContext;

/**
 * Stand-in for the host platform's plug-in lifecycle monitor, called after the plug-in runs and
 * before it stops.
 */
public abstract class AbstractPluginLifecycleMonitor {
    public abstract void afterRun(PluginContext pluginContext);

    public abstract void beforeStop(PluginContext pluginContext);
}
