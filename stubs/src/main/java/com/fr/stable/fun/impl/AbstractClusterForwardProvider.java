package com.fr.stable.fun.impl;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host platform's cluster forward provider: which requests go to which node.
 */
public abstract class AbstractClusterForwardProvider {
    public abstract boolean accept(HttpServletRequest request);

    public abstract String getKey(HttpServletRequest request);

    public abstract String getTargetNodeID(String key);
}
