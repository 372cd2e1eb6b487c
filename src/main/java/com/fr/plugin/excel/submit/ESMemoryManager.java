/*
 * Keeps submit processes from building up in memory through one shared singleton with two
 * triggers. initManager subscribes a listener to load notifications that calls
 * ExcelSubmitManager.releaseProcesses when the load level is high. On its first call it also
 * starts a one-thread scheduler that runs this object's run, which removes expired processes, one
 * minute after start and then every five minutes. destroyManager unsubscribes and shuts the
 * scheduler down, and nulls it so a later initManager can start a new one.
 */
package com.fr.plugin.excel.submit;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.decision.system.monitor.gc.load.LoadEvent;
import com.fr.decision.system.monitor.gc.load.LoadLevelWrapper;
import com.fr.event.Event;
import com.fr.event.EventDispatcher;
import com.fr.event.Listener;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContexts;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ESMemoryManager implements Runnable {


    private static final ESMemoryManager MANAGER = new ESMemoryManager();

    private ScheduledExecutorService executorService;


    private final Listener<LoadLevelWrapper> memoryLoadListener = new Listener<LoadLevelWrapper>() {
        @Override
        public void on(Event event, LoadLevelWrapper param) {
            // Only a high load level triggers the release; other levels are ignored.
            if (param.getLoadLevel().isHigh()) {
                FineLoggerFactory.getLogger().error("memoryLoad high then release submit excel");
                ExcelSubmitManager.releaseProcesses();
            }
        }
    };

    private ESMemoryManager() {

    }

    public static ESMemoryManager getInstance() {
        return MANAGER;
    }


    public void initManager() {
        EventDispatcher.listen(LoadEvent.NOTIFICATION, memoryLoadListener);
        if (executorService == null) {
            executorService = PluginContexts.currentContext().newScheduledThreadPool(
                    1, new NamedThreadFactory(ESMemoryManager.class));
            executorService.scheduleAtFixedRate(getInstance(), 1, 5, TimeUnit.MINUTES);
        }
    }

    public void destroyManager() {
        EventDispatcher.stopListen(memoryLoadListener);
        if (executorService != null) {
            try {
                executorService.shutdownNow();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
            executorService = null;
        }
    }


    @Override
    public void run() {
        ExcelSubmitManager.removeExpiredProcess();
    }
}
