package com.fr.web.core;

import java.io.Serializable;

/**
 * Stand-in for the host platform's record of the node that holds a shared item.
 */
public class ClusterShareInfo implements Serializable {
    private final String id;
    private final String nodeID;

    public ClusterShareInfo(String id, String nodeID) {
        this.id = id;
        this.nodeID = nodeID;
    }

    public String getNodeID() {
        return nodeID;
    }
}
