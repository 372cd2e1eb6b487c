/*
 * Ties plugin start and stop to submit state: after the plugin runs it initializes the memory
 * manager, and before it stops it destroys that manager, deletes temp files and empties both
 * process registries.
 */
package com.fr.plugin.excel.submit;

import com.fr.plugin.context.PluginContext;
import com.fr.plugin.observer.inner.AbstractPluginLifecycleMonitor;

/**
 * 插件生命周期监控
 */
public class ExcelSubmitLifeCycle extends AbstractPluginLifecycleMonitor {
    public void afterRun(PluginContext pluginContext) {
        ESMemoryManager.getInstance().initManager();
    }

    public void beforeStop(PluginContext pluginContext) {
        ESMemoryManager.getInstance().destroyManager();
        ExcelSubmitHelper.clearTempFile();
        ExcelSubmitManager.clear();
        SubmitProcessInfoManager.clear();
    }
}
