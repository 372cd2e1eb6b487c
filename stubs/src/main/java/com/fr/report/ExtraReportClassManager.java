package com.fr.report;

/**
 * Stand-in for the host platform's registry of classes that plug-ins put in place of the engine's own.
 */
public class ExtraReportClassManager {
    private static final ExtraReportClassManager INSTANCE = new ExtraReportClassManager();

    public static ExtraReportClassManager getInstance() {
        return INSTANCE;
    }

    /** What was registered under that name; nothing registers on the stand-in host, so null. */
    public Object getSingle(String name) {
        return null;
    }
}
