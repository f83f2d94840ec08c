/*
 * Gives each class a logger that prints every record, from FINEST up, as one line on standard
 * output.
 */
package com.gartavik.util;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sets up the logger named after a class to write one line a record to stdout, at every level.
 */
public class BasicLogger {

    /**
     * Handlers left by an earlier call are replaced, so a record is written once, to the current
     * System.out; the parent's console handler is not used.
     */
    public static Logger init(Class<?> cls) {
        Logger logger = Logger.getLogger(cls.getName());
        for (Handler old_handler : logger.getHandlers()) {
            logger.removeHandler(old_handler);
        }
        Handler handler = new OutConsoleHandler();
        handler.setFormatter(new SingleLineFormatter());
        // A record is printed only if it passes both the logger's level and the handler's, so both
        // are set to ALL; otherwise FINE records, which BasicLoggerTest checks, could be dropped.
        handler.setLevel(Level.ALL);
        logger.addHandler(handler);
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        return logger;
    }
}
