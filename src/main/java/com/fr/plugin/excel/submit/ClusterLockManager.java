/*
 * Supplies a cluster lock from the cluster bridge's lock factory, asked for under this class as
 * key.
 */
package com.fr.plugin.excel.submit;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.lock.ClusterLock;

/**
 * @Description 集群锁
 */
public class ClusterLockManager {

    private ClusterLockManager() {

    }

    public static ClusterLock getLock() {
        return ClusterBridge.getLockFactory().get(ClusterLockManager.class);
    }
}
