package com.fr.decision.system.monitor.gc.load;

/**
 * Stand-in for the host platform's memory load level, as the load event carries it.
 */
public class LoadLevelWrapper {
    private final Level loadLevel;

    public LoadLevelWrapper(Level loadLevel) {
        this.loadLevel = loadLevel;
    }

    public Level getLoadLevel() {
        return loadLevel;
    }

    public enum Level {
        LOW, MEDIUM, HIGH;

        public boolean isHigh() {
            return this == HIGH;
        }
    }
}
