/*
 * load writes a copy of snomed.properties with its own derby_home and schema into a new temporary
 * folder, runs the loader on that file, and only then records the folder; connect opens the loaded
 * schema there.
 */
package com.gartavik.snomed;

import com.gartavik.util.Config;
import com.gartavik.util.Sql;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;

/**
 * Loads the shipped sample once a test run, through SnomedLoader.main on the shipped settings
 * with derby_home moved to a temporary folder. Derby reads derby.system.home once, when it starts,
 * so every test that needs a database shares this folder.
 */
public class Sample {

    public static final String SCHEMA = "snomed";
    private static String derby_home;

    public static synchronized String load() throws Exception {
        // Synchronized with this check, so two test classes starting at once cannot load twice; if
        // the loader throws, derby_home stays null and the next call tries again in a fresh
        // folder.
        if (derby_home == null) {
            File home = Files.createTempDirectory("snomed-test").toFile();
            Config config = Config.load("snomed.properties");
            config.setProperty("derby_home", home.getPath());
            config.setProperty("schema", SCHEMA);
            File config_file = new File(home, "test.properties");
            try (FileWriter out = new FileWriter(config_file)) {
                config.store(out, null);
            }
            SnomedLoader.main(new String[] {config_file.getPath()});
            derby_home = home.getPath();
        }
        return derby_home;
    }

    public static Connection connect() throws Exception {
        return Sql.getConnection(load(), SCHEMA);
    }
}
