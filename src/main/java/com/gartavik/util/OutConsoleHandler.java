/*
 * Log handler that writes to standard output and flushes after every record, so lines appear at
 * once.
 */
package com.gartavik.util;

import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class OutConsoleHandler extends StreamHandler {
    
    public OutConsoleHandler() {
        super();
        setOutputStream(System.out);
    }

    /**
     * Only flushes, leaving System.out open.
     */
    @Override
    public synchronized void close() throws SecurityException {
        super.flush();
    }

    @Override
    public synchronized void publish(LogRecord rec) {
        super.publish(rec);
        super.flush();
    }
}
