/*
 * Checks the line format BasicLogger sets up, by catching stdout, and that
 * SingleLineFormatter(false) leaves out the source method.
 */
package com.gartavik.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.Test;

public class BasicLoggerTest {

    @Test
    public void logsOneLineARecordToStdout() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            Logger logger = BasicLogger.init(BasicLoggerTest.class);
            logger.fine("Line: 10000");
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        // matches covers the whole text, so the record must print as exactly one line: time,
        // level, tab, message, tab, the class and method in brackets.
        assertTrue(text, text.matches("\\d\\d:\\d\\d:\\d\\d FINE\tLine: 10000\t"
                + "\\[com.gartavik.util.BasicLoggerTest.logsOneLineARecordToStdout\\]\n"));
    }

    @Test
    public void formatsWithoutTheSourceMethod() {
        LogRecord rec = new LogRecord(Level.INFO, "Loaded {0}");
        rec.setParameters(new Object[] {"concepts"});
        String line = new SingleLineFormatter(false).format(rec);
        // {0} is filled from the parameters, and no tab or bracket follows the message.
        assertTrue(line, line.matches("\\d\\d:\\d\\d:\\d\\d INFO\tLoaded concepts\n"));
    }
}
