package com.fr.cluster.lock;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the host platform's cluster lock: a reentrant lock of this node.
 */
public class ClusterLock {
    private final ReentrantLock lock = new ReentrantLock();

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }
}
