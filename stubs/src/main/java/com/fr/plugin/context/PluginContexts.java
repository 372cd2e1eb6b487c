package com.fr.plugin.context;

/**
 * Stand-in for the host platform's plug-in contexts: one plug-in, one context.
 */
public class PluginContexts {
    private static final PluginContext CONTEXT = new PluginContext();

    public static PluginContext currentContext() {
        return CONTEXT;
    }
}
