/*
 * Tracks Excel submission processes in two places: a per-node map from process id to
 * SubmitProcess, and StateHub lists (under PROCESS_TASK_QUEUE_CACHE) that order process ids per
 * task. Each non-private method takes the shared lock from ClusterLockManager and releases it in
 * finally, so reads and writes from different nodes do not interleave. Submissions of one task
 * wait in line: addTaskQueue appends a process id, isAheadInQueue reports whether it sits at index
 * 0, and removeTaskQueue drops it so the next id moves up. Adding or removing a process also
 * updates the node record in SubmitProcessInfoManager. Processes idle longer than EXPIRED_TIME are
 * dropped by removeExpiredProcess.
 */
package com.fr.plugin.excel.submit;

import com.fr.cluster.lock.ClusterLock;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.transform.ExecuteFunctionRecord;
import com.fr.stable.StringUtils;
import com.fr.store.StateHubManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理提交进程的管理
 */
public class ExcelSubmitManager {

    /**
     * 每个taskId对应的处理队列,ClusterStateHub，以key-value形式访问
     */
    private static final String PROCESS_TASK_QUEUE_CACHE = "SubmitProcessTaskQueue";

    /**
     * excel的处理过期时间(15min)
     */
    private static final long EXPIRED_TIME = 15 * 60 * 1000;
    
    /**
     * 每个processId对应什么进度信息
     */
    private static final Map<String, SubmitProcess> PROCESSES = new ConcurrentHashMap<String, SubmitProcess>();

    private ExcelSubmitManager() {
    }

    private static ClusterLock getLock() {
        return ClusterLockManager.getLock();
    }

    /**
     * 删除这个process
     */
    public static void removeSubmitProcess(String processID) {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            if (StringUtils.isEmpty(processID)) {
                return;
            }
            // The node record is deleted before the local entry, so if the StateHub deletion
            // throws, the exception is logged and swallowed and the process stays in PROCESSES.
            SubmitProcessInfoManager.removeSubmitProcess(processID);
            PROCESSES.remove(processID);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 添加一个任务队列
     */
    @ExecuteFunctionRecord
    public static void addTaskQueue(String taskId, String processID) throws Exception {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            if (taskId == null || processID == null) {
                return;
            }
            // The queue is read from StateHub, changed locally and written back whole, so the lock
            // must cover the whole read-modify-write. For example, [p1] plus p2 becomes [p1, p2],
            // and p2 is not ahead until p1 is removed. Adding the same id twice queues it twice.
            List<String> taskQueue = getTaskQueue(taskId);
            if (taskQueue == null) {
                taskQueue = new ArrayList<String>();
            }
            taskQueue.add(processID);
            addTaskQueue(taskId, taskQueue);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 判断是否在队列中第一个
     */
    public static boolean isAheadInQueue(String taskID, String processID) throws Exception {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            if (taskID == null || processID == null) {
                return false;
            }
            List<String> taskQueue = getTaskQueue(taskID);
            // indexOf returns -1 for an id that is not queued, and a missing queue also gives
            // false. Only index 0 counts as ahead.
            return taskQueue != null && taskQueue.indexOf(processID) == 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 移除任务队列
     */
    @ExecuteFunctionRecord
    public static void removeTaskQueue(String taskId, String processID) throws Exception {

        ClusterLock lock = getLock();
        try {
            lock.lock();

            if (taskId == null || processID == null) {
                return;
            }
            List<String> taskQueue = getTaskQueue(taskId);
            if (taskQueue != null) {
                // List.remove(Object) drops only the first occurrence. For example, [p1, p2] minus
                // p1 leaves [p2], so p2 now passes isAheadInQueue.
                taskQueue.remove(processID);
            }
            addTaskQueue(taskId, taskQueue);
            // Unlike removeSubmitProcess, this leaves the process's node record in
            // SubmitProcessInfoManager.
            PROCESSES.remove(processID);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Drops every process queued under the task from this node's map, then deletes the task's
     * whole queue key. An empty id or a missing queue does nothing.
     */
    @ExecuteFunctionRecord
    public static void removeTask(String taskId) {
        ClusterLock lock = getLock();
        try {
            lock.lock();

            if (StringUtils.isEmpty(taskId)) {
                return;
            }
            List<String> taskQueue = getTaskQueue(taskId);
            if (taskQueue != null) {
                for (String processId : taskQueue) {
                    PROCESSES.remove(processId);
                }
                // Calls the private one-argument overload, which deletes the StateHub key instead
                // of writing back a list.
                removeTaskQueue(taskId);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 删除过期的process
     */
    static void removeExpiredProcess() {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            // ConcurrentHashMap iterators are weakly consistent, so removing entries during this
            // loop does not throw ConcurrentModificationException.
            for (Map.Entry<String, SubmitProcess> entry : PROCESSES.entrySet()) {
                SubmitProcess process = entry.getValue();
                // The comparison is strict: with EXPIRED_TIME of 900000 ms, a process 960000 ms
                // past its dealTime is removed, and one exactly 900000 ms old stays.
                if (System.currentTimeMillis() - process.getDealTime() > EXPIRED_TIME) {
                    removeSubmitProcess(entry.getKey());
                    FineLoggerFactory.getLogger().debug("excel-submit template : " + process.getTemplate() + " process expired");
                }
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * Empties only this node's map. Task queues and node records in StateHub are kept.
     */
    static void releaseProcesses() {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            PROCESSES.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Wipes every task queue in StateHub as well as the local map. The plugin lifecycle calls this
     * before stopping.
     */
    static void clear() {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            clearTaskQueue();
            PROCESSES.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 根据processID获取对应的进度信息
     */
    public static SubmitProcess getSubmitProcess(String processID) throws Exception {
        // A null id returns before the lock is taken.
        if (processID == null) {
            return null;
        }
        ClusterLock lock = getLock();
        try {
            lock.lock();
            return PROCESSES.get(processID);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 添加提交进程
     */
    public static void addSubmitProcess(String processID, SubmitProcess process) throws Exception {
        // A blank id or a null process is ignored without error.
        if (StringUtils.isBlank(processID) || process == null) {
            return;
        }

        ClusterLock lock = getLock();
        try {
            lock.lock();
            // The node is registered before the map put, so if registration throws, the exception
            // propagates and the map is left unchanged.
            SubmitProcessInfoManager.addSubmitProcess(processID);
            PROCESSES.put(processID, process);
        } finally {
            lock.unlock();
        }
    }


    /**
     * 保存该任务的处理队列
     */
    private static void addTaskQueue(String taskId, List<String> queue) throws Exception {
        // put replaces any stored list for the task with the one given.
        StateHubManager.applyForService(PROCESS_TASK_QUEUE_CACHE).put(taskId, queue);
    }

    private static void clearTaskQueue() {
        try {
            StateHubManager.applyForService(PROCESS_TASK_QUEUE_CACHE).clearAll();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 获取该任务的处理队列
     */
    private static List<String> getTaskQueue(String taskId) {
        List<String> taskQueue = null;
        try {
            // The stored value is cast without a check. A failed read is logged and returns null,
            // which callers handle the same as a task with no queue.
            taskQueue = (List<String>) StateHubManager.applyForService(PROCESS_TASK_QUEUE_CACHE).get(taskId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return taskQueue;
    }

    private static void removeTaskQueue(String taskId) {
        try {
            StateHubManager.applyForService(PROCESS_TASK_QUEUE_CACHE).delete(taskId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
