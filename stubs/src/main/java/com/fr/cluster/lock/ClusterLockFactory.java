package com.fr.cluster.lock;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Stand-in for the host platform's cluster lock factory: one reentrant lock per key.
 */
public class ClusterLockFactory {
    private final ConcurrentMap<Object, ClusterLock> locks = new ConcurrentHashMap<Object, ClusterLock>();

    public ClusterLock get(Object key) {
        ClusterLock lock = locks.get(key);
        if (lock == null) {
            locks.putIfAbsent(key, new ClusterLock());
            lock = locks.get(key);
        }
        return lock;
    }
}
