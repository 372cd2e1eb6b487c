package com.fr.file;

import com.fr.host.HostSettings;

import java.io.File;

/**
 * Stand-in for the host platform's cache manager: the cache folder of the settings.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getProviderInstance() {
        return INSTANCE;
    }

    public File getCacheDirectory() {
        return HostSettings.cache();
    }
}
