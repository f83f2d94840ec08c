/*
 * Exercises the Sql helpers on a scratch table in its own schema beside the loaded sample, then
 * opens the sample through the ODBC URL.
 */
package com.gartavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.gartavik.snomed.Sample;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import org.junit.Test;

public class SqlTest {

    @Test
    public void helpers() throws Exception {
        Connection conn = Sql.getConnection(Sample.load(), "sqltest");
        // Dropping first clears a table left by an earlier run; it passes quietly when the table
        // is absent, as on a fresh sample.
        Sql.dropTable(conn, "item");
        Sql.createTable(conn, "item", "id INT, name VARCHAR(8)");
        Sql.createIndex(conn, "item", "id, name");

        PreparedStatement stmt = conn.prepareStatement("INSERT INTO item VALUES (?, 'x')");
        // An empty string binds SQL NULL and a number string binds that int, as the counts below
        // show.
        Sql.setIntOrNull(stmt, 1, "");
        stmt.executeUpdate();
        Sql.setIntOrNull(stmt, 1, "7");
        stmt.executeUpdate();
        stmt.close();
        conn.commit();

        assertEquals(2, Sql.countTable(conn, "item"));
        assertEquals(1, Sql.countTable(conn, "item WHERE id IS NULL"));
        assertEquals(1, Sql.countTable(conn, "item WHERE id = 7"));
        try {
            // A syntax error, unlike a missing table, is rethrown with Derby's state 42X01.
            Sql.dropTable(conn, "item item");
            fail("a syntax error is not ignored");
        } catch (SQLException ex) {
            assertEquals("42X01", ex.getSQLState());
        }
        Sql.dropTable(conn, "item");
        conn.commit();
        conn.close();
    }

    @Test
    public void odbcConnectionOpensTheLoadedDatabase() throws Exception {
        // load must come first so the database exists under the Derby home before the ODBC URL
        // names it.
        Sample.load();
        Connection conn = Sql.getOdbcConnection(Sample.SCHEMA);
        assertFalse(conn.getAutoCommit());
        assertEquals(10, Sql.countTable(conn, "concept"));
    }
}
