/*
 * Exercises the plug-in's life cycle around submit processes held in ExcelSubmitManager. afterRun
 * starts a load listener that releases every held process on a HIGH load notification but keeps
 * the per-task queues. The memory manager's run pass drops only processes whose deal time has aged
 * out, together with their node records. beforeStop ends the scheduler threads, deletes the
 * failure-file folder under the cache, clears processes, queues and node records, and removes the
 * listener. tearDown calls beforeStop after each test, so state held in the static managers does
 * not carry over into the next test.
 */
package com.fr.plugin.excel.submit;

import com.fr.decision.system.monitor.gc.load.LoadEvent;
import com.fr.decision.system.monitor.gc.load.LoadLevelWrapper;
import com.fr.event.EventDispatcher;
import com.fr.plugin.context.PluginContexts;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ExcelSubmitLifeCycleTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own life cycle object.
     */
    private final ExcelSubmitLifeCycle lifeCycle = new ExcelSubmitLifeCycle();

    @Before
    public void setUp() throws Exception {
        // A fresh temporary cache folder per test, so the submit-error-temp folder that beforeStop
        // deletes belongs to this test only.
        System.setProperty("host.cache", Files.createTempDirectory("cache").toString());
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never called afterRun, so listeners, threads
        // and held processes do not leak between tests.
        lifeCycle.beforeStop(PluginContexts.currentContext());
    }

    private static SubmitProcess hold(String taskId, String processId) throws Exception {
        // No workbook or template is needed, because these tests only track process ids, task ids
        // and deal times.
        SubmitProcess process = new SubmitProcess(taskId, null, null);
        // Registering a process also records which node holds it; the sweep and stop tests check
        // that record through SubmitProcessInfoManager.
        ExcelSubmitManager.addSubmitProcess(processId, process);
        return process;
    }

    @Test
    public void highLoadReleasesProcessesAndKeepsQueues() throws Exception {
        // Starts the load listener; without afterRun the HIGH notification below would release
        // nothing.
        lifeCycle.afterRun(PluginContexts.currentContext());
        hold("t1", "p1");
        ExcelSubmitManager.addTaskQueue("t1", "p1");

        // A MEDIUM load leaves held processes alone; only HIGH releases them.
        EventDispatcher.fire(LoadEvent.NOTIFICATION, new LoadLevelWrapper(LoadLevelWrapper.Level.MEDIUM));
        Assert.assertNotNull(ExcelSubmitManager.getSubmitProcess("p1"));

        EventDispatcher.fire(LoadEvent.NOTIFICATION, new LoadLevelWrapper(LoadLevelWrapper.Level.HIGH));
        Assert.assertNull(ExcelSubmitManager.getSubmitProcess("p1"));
        // The queue entry survives the release, so p1 is still first in line for t1.
        Assert.assertTrue(ExcelSubmitManager.isAheadInQueue("t1", "p1"));
    }

    @Test
    public void sweepRemovesOnlyExpiredProcesses() throws Exception {
        // The deal time is set 16 minutes back so the sweep treats "old" as expired, while "fresh"
        // keeps the current time from creation.
        hold("t1", "old").setDealTime(System.currentTimeMillis() - 16 * 60 * 1000);
        hold("t1", "fresh");

        // run() is called directly, so the test does not wait for the scheduler to fire the sweep.
        ESMemoryManager.getInstance().run();

        Assert.assertNull(ExcelSubmitManager.getSubmitProcess("old"));
        // The sweep also drops the node record of the removed process.
        Assert.assertNull(SubmitProcessInfoManager.getTargetNodeId("old"));
        Assert.assertNotNull(ExcelSubmitManager.getSubmitProcess("fresh"));
        Assert.assertNotNull(SubmitProcessInfoManager.getTargetNodeId("fresh"));
    }

    @Test
    public void beforeStopDropsEverything() throws Exception {
        lifeCycle.afterRun(PluginContexts.currentContext());
        File temp = new File(System.getProperty("host.cache"), "submit-error-temp");
        // A non-empty folder shows that beforeStop removes the whole folder with its files.
        Assert.assertTrue(temp.mkdirs() && new File(temp, "ESEF_p1.xls").createNewFile());
        hold("t1", "p1");
        ExcelSubmitManager.addTaskQueue("t1", "p1");

        lifeCycle.beforeStop(PluginContexts.currentContext());

        // Each scheduler thread found by name gets up to two seconds to finish and must then be
        // dead; if none are found the loop checks nothing.
        for (Thread thread : schedulerThreads()) {
            thread.join(2000);
            Assert.assertFalse(thread.isAlive());
        }
        Assert.assertFalse(temp.exists());
        Assert.assertNull(ExcelSubmitManager.getSubmitProcess("p1"));
        Assert.assertFalse(ExcelSubmitManager.isAheadInQueue("t1", "p1"));
        Assert.assertNull(SubmitProcessInfoManager.getTargetNodeId("p1"));
        // the listener is gone too: a held process survives a high load
        hold("t1", "p2");
        EventDispatcher.fire(LoadEvent.NOTIFICATION, new LoadLevelWrapper(LoadLevelWrapper.Level.HIGH));
        Assert.assertNotNull(ExcelSubmitManager.getSubmitProcess("p2"));
    }

    @Test
    public void queuedProcessWaitsForTheOneAhead() throws Exception {
        // Queue order is insertion order: the first id added for a task is the one ahead.
        ExcelSubmitManager.addTaskQueue("t2", "first");
        ExcelSubmitManager.addTaskQueue("t2", "second");
        // "second" is not ahead while "first" is still queued.
        Assert.assertFalse(ExcelSubmitManager.isAheadInQueue("t2", "second"));

        // Removing the head lets the next id become the one ahead.
        ExcelSubmitManager.removeTaskQueue("t2", "first");
        Assert.assertTrue(ExcelSubmitManager.isAheadInQueue("t2", "second"));
    }

    /**
     * Scheduler threads are recognised by names that start with ESMemoryManager's simple class
     * name.
     */
    private static List<Thread> schedulerThreads() {
        List<Thread> threads = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(ESMemoryManager.class.getSimpleName())) {
                threads.add(thread);
            }
        }
        return threads;
    }
}
