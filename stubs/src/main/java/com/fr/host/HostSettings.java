package com.fr.host;

import java.io.File;

/**
 * Stand-in for the host platform: the settings of the stand-in host, read from Java system
 * properties with defaults, in this one place.
 */
public final class HostSettings {

    private HostSettings() {
    }

    /** The workspace folder; templates lie under its reportlets/ folder. */
    public static File workspace() {
        return new File(System.getProperty("host.workspace", "workspace"));
    }

    /** The cache folder. */
    public static File cache() {
        return new File(System.getProperty("host.cache", new File(System.getProperty("java.io.tmpdir"), "host-cache").getPath()));
    }

    /** This node's id. */
    public static String nodeId() {
        return System.getProperty("host.node", "node-1");
    }

    /** The HTTP port; the example host listens on localhost only. */
    public static int port() {
        return Integer.parseInt(System.getProperty("host.port", "8075"));
    }

    /** The signed-in user that the example host sets on each request. */
    public static String user() {
        return System.getProperty("host.user", "admin");
    }

    /** The admin user, who holds the super-user custom role. */
    public static String adminUser() {
        return System.getProperty("host.admin", "admin");
    }
}
