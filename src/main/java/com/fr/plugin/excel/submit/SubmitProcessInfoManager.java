/*
 * Records which cluster node holds each submission process, in the StateHub service keyed by KEY,
 * so a node can look up where a process lives. Each entry is a ClusterShareInfo holding the
 * process id and the id of the node that added it. ExcelSubmitManager adds and removes entries
 * alongside its local map. Every method takes the same ClusterLockManager lock that
 * ExcelSubmitManager uses.
 */
package com.fr.plugin.excel.submit;

import com.fr.cluster.lock.ClusterLock;
import com.fr.log.FineLoggerFactory;
import com.fr.store.StateHubManager;
import com.fr.web.core.ClusterShareInfo;
import com.fr.web.core.cluster.ClusterStatusHelper;

/**
 * 分布式环境下记录每一个处理进程所在的节点的管理类
 */
public class SubmitProcessInfoManager {

    private static final String KEY = "SubmitProcessInfoPool";

    private SubmitProcessInfoManager() {

    }

    /**
     * 记录节点信息
     *
     * @param processId 处理id
     */
    public static void addSubmitProcess(String processId) throws Exception {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            // Records the node running this call. Adding the same id again overwrites the earlier
            // node.
            StateHubManager.applyForService(KEY).put(processId, new ClusterShareInfo(processId, ClusterStatusHelper.getCurrentNodeId()));
        } finally {
            lock.unlock();
        }

    }

    /**
     * 删除节点信息
     *
     * @param processId 处理id
     */
    public static void removeSubmitProcess(String processId) throws Exception {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            // Unlike clear, exceptions from the StateHub deletion propagate to the caller after
            // the lock is released.
            StateHubManager.applyForService(KEY).delete(processId);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 清理缓存中的key-value
     */
    static void clear() {
        ClusterLock lock = getLock();
        try {
            lock.lock();
            // Removes every node record in the pool. Failures are logged, not thrown, so plugin
            // shutdown continues.
            StateHubManager.applyForService(KEY).clearAll();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * @param processId 处理id
     * @return 此处理所在的节点id
     */
    public static String getTargetNodeId(String processId) {

        ClusterLock lock = getLock();
        try {
            lock.lock();
            // The stored value is cast to ClusterShareInfo. A missing entry and any exception both
            // return null and are logged only at debug level, so callers cannot tell them apart.
            ClusterShareInfo clusterShareInfo = (ClusterShareInfo) StateHubManager.applyForService(KEY).get(processId);
            if (clusterShareInfo != null) {
                return clusterShareInfo.getNodeID();
            } else {
                FineLoggerFactory.getLogger().debug("process cluster share info not found");
                return null;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("occur exception while finding process cluster share info", e);
            return null;
        } finally {
            lock.unlock();
        }
    }

    private static ClusterLock getLock() {
        return ClusterLockManager.getLock();
    }
}
