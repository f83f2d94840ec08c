/*
 * Formats each log record as one tab-separated line: time of day, level, message and, by default,
 * the source class and method.
 */
package com.gartavik.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class SingleLineFormatter extends SimpleFormatter {

    /**
     * SimpleDateFormat keeps internal state, and format is synchronized, so one instance can be
     * shared across threads.
     */
    private final DateFormat date_format = new SimpleDateFormat("HH:mm:ss");
    /**
     * True unless turned off by the constructor or setShowMethod.
     */
    private boolean show_method_p = true;

    public void setShowMethod(boolean show_method_p) {
        this.show_method_p = show_method_p;
    }

    public SingleLineFormatter() {
    }

    public SingleLineFormatter(boolean show_method_p) {
        this.show_method_p = show_method_p;
    }

    @Override
    public synchronized String format(LogRecord rec) {
        // Example: "14:03:07 INFO\tLoaded concepts\t[com.gartavik.snomed.SnomedLoader.loadConcepts]".
        // The time carries no date, and the bracketed source is left off when show_method_p is
        // false.
        return date_format.format(rec.getMillis()) + " "
                + rec.getLevel() + "\t"
                + super.formatMessage(rec)
                + (show_method_p ? "\t["
                + rec.getSourceClassName()
                + "." + rec.getSourceMethodName()
                + "]" : "")
                + "\n";
    }
}
