package com.fr.base;

/**
 * Stand-in for the host platform's server configuration: the charset that pages are served in.
 */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getServerCharset() {
        return "UTF-8";
    }
}
