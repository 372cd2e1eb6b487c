package com.fr.web.core.cluster;

import com.fr.host.HostSettings;

/**
 * Stand-in for the host platform's cluster status: this node's id from the settings.
 */
public class ClusterStatusHelper {
    public static String getCurrentNodeId() {
        return HostSettings.nodeId();
    }
}
