package com.fr.cluster;

import com.fr.cluster.lock.ClusterLockFactory;

/**
 * Stand-in for the host platform's cluster bridge: one node, its locks kept in this JVM.
 */
public class ClusterBridge {
    private static final ClusterLockFactory LOCK_FACTORY = new ClusterLockFactory();

    public static ClusterLockFactory getLockFactory() {
        return LOCK_FACTORY;
    }
}
