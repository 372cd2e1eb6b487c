/*
 * All callers share one logger; debug writes at FINE and error at SEVERE level.
 */
package com.fr.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host platform's logger factory: a logger on java.util.logging.
 */
public class FineLoggerFactory {
    private static final FineLogger LOGGER = new FineLogger(Logger.getLogger("host"));

    public static FineLogger getLogger() {
        return LOGGER;
    }

    public static class FineLogger {
        private final Logger logger;

        FineLogger(Logger logger) {
            this.logger = logger;
        }

        public void info(String message) {
            logger.info(message);
        }

        public void debug(String message) {
            logger.fine(message);
        }

        public void debug(String message, Throwable e) {
            logger.log(Level.FINE, message, e);
        }

        public void error(String message) {
            logger.severe(message);
        }

        public void error(String message, Throwable e) {
            logger.log(Level.SEVERE, message, e);
        }
    }
}
