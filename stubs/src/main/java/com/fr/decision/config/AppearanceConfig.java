package com.fr.decision.config;

/**
 * Stand-in for the host platform's appearance configuration: the platform's title.
 */
public class AppearanceConfig {
    private static final AppearanceConfig INSTANCE = new AppearanceConfig();

    public static AppearanceConfig getInstance() {
        return INSTANCE;
    }

    public String getPlatformTitle() {
        return "Example Host";
    }
}
