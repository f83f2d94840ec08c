/*
 * Checks that the loader fills the four tables with the sample's row counts and that, run with no
 * argument, it logs the failure and still ends with its END record instead of throwing.
 */
package com.gartavik.snomed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavik.util.Sql;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import org.junit.Test;

public class SnomedLoaderTest {

    @Test
    public void loadsTheSample() throws Exception {
        Connection conn = Sample.connect();
        assertEquals(10, Sql.countTable(conn, "concept"));
        assertEquals(7, Sql.countTable(conn, "description"));
        assertEquals(12, Sql.countTable(conn, "relationship"));
        // 11 is-a rows, one pair repeated in another group.
        assertEquals(10, Sql.countTable(conn, "isa"));
    }

    @Test
    public void noArgumentPrintsTheErrorThenEnd() {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Both streams go to one buffer so the check sees whatever main prints on either, and
        // finally restores them even if main throws.
        System.setOut(new PrintStream(buf, true));
        System.setErr(new PrintStream(buf, true));
        try {
            SnomedLoader.main(new String[0]);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String text = buf.toString();
        assertTrue(text, text.contains("FileNotFoundException"));
        assertTrue(text, text.contains("SEVERE\t (No such file or directory)"));
        // (?s) lets .* cross lines, so this only requires the last line to be the END record with
        // its bracketed source.
        assertTrue(text, text.trim().matches("(?s).*\\d INFO\tEND\t\\[[^\\n]*"));
    }
}
