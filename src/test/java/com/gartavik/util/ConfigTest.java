/*
 * Checks that Config.load and getProperty report what they read to the logger they are given, at
 * CONFIG level, with a missing key read as null.
 */
package com.gartavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.Test;

public class ConfigTest {

    @Test
    public void readsAndLogsEachValue() throws Exception {
        File file = File.createTempFile("config", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "# settings\nschema=snomed\ndata_dir=data/\n");
        ArrayList<String> logged = new ArrayList<>();
        // A private anonymous logger with no parent handlers collects each record into logged, so
        // only Config's own records are seen and nothing is printed.
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord rec) {
                logged.add(rec.getLevel() + " " + rec.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        Config config = Config.load(file.getPath(), logger);
        assertEquals("data/", config.getProperty("data_dir", logger));
        assertNull(config.getProperty("missing", logger));
        // load logs only the file path, not each value; each getProperty call then logs its key
        // and value, null included.
        assertEquals("CONFIG Loading config from: " + file.getPath(), logged.get(0));
        assertEquals("CONFIG data_dir: data/", logged.get(1));
        assertEquals("CONFIG missing: null", logged.get(2));
    }
}
