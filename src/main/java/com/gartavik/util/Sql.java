/*
 * Static JDBC helpers that open and shut down an embedded Derby database and drop, create, count
 * and index tables by name. Every connection opened here has auto-commit off, so callers commit
 * their own work. Errors the helpers choose to ignore go through log, which uses LOGGER when it is
 * set and standard output otherwise.
 */
package com.gartavik.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.logging.Logger;

public class Sql {

    /**
     * Null until a caller assigns it; log then falls back to standard output.
     */
    public static Logger LOGGER;

    private static void log(String msg) {
        if (LOGGER == null) {
            System.out.println(msg
                    + "\t[" + Sql.class.getName() + ".?]");
        } else {
            // Ignored errors are logged at WARNING.
            LOGGER.warning(msg);
        }
    }

    public static Connection getConnection(String derby_home, String schema)
            throws Exception {
        // The property is JVM-wide and must be set before the driver boots, so it comes before
        // Class.forName.
        System.setProperty("derby.system.home", derby_home);
        Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
        Connection conn = DriverManager.getConnection(
                "jdbc:derby:" + schema + ";create=true");
        // Nothing is saved until the caller commits.
        conn.setAutoCommit(false);
        return conn;
    }

    @Deprecated
    public static Connection getConnection(String schema) throws Exception {
        return getConnection("c:/ddb", schema);
    }

    @Deprecated
    public static Connection getConnection() throws Exception {
        return getConnection("snomed");
    }

    public static void shutdown(String schema) throws Exception {
        try {
            // Derby reports a shutdown, even a successful one, by throwing SQLException, so every
            // SQLException here is logged and dropped.
            DriverManager.getConnection(
                    "jdbc:derby:" + schema + ";shutdown=true");
        } catch (SQLException ex) {
            log("Ignoring " + ex.getMessage());
        }
    }

    @Deprecated
    public static void shutdown() throws Exception {
        shutdown("snomed");
    }

    public static Connection getOdbcConnection(String dsn)
            throws Exception {
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        Connection conn = DriverManager.getConnection("jdbc:odbc:" + dsn);
        // Same auto-commit rule as the Derby connection.
        conn.setAutoCommit(false);
        return conn;
    }

    /** Drop a table, ignoring that it doesn't exist.
     */
    public static void dropTable(Connection conn, String name)
            throws Exception {

        String query = "DROP TABLE " + name;
        Statement stmt = conn.createStatement();
        try {
            stmt.executeUpdate(query);
        } catch (SQLException ex) {
            // Any other state is rethrown after finally closes the statement.
            if (ex.getSQLState().equals("42Y55")) {
                // The table doesn't exist => that's fine
                log("Ignoring " + ex.getMessage());
            } else {
                throw ex;
            }
        } finally {
            stmt.close();
        }
    }

    public static void createTable(Connection conn, String name, String def)
            throws Exception {
        String query = "CREATE TABLE " + name + " ( " + def + " )";
        Statement stmt = conn.createStatement();
        try {
            stmt.executeUpdate(query);
        } finally {
            stmt.close();
        }
    }

    public static int countTable(Connection conn, String name)
            throws Exception {
        int result = -1;
        String query = "SELECT count(*) FROM " + name;
        Statement stmt = conn.createStatement();
        try {
            ResultSet res = stmt.executeQuery(query);
            // count(*) always yields exactly one row, so the result of next() is not checked.
            res.next();
            result = res.getInt(1);
            res.close();
        } finally {
            stmt.close();
        }
        return result;
    }

    public static void createIndex(Connection conn, String table,
            String column) throws Exception {

        String index_name = column;
        index_name = index_name.replace(" ", "_");
        // Spaces and commas become underscores, so a column list forms one name: table t with
        // column "a, b" gives "a,_b", then index t__a__b.
        index_name = index_name.replace(",", "_");

        String query = "CREATE INDEX " + table + "__" + index_name
                + " ON " + table + " ( " + column + " )";
        Statement stmt = conn.createStatement();
        try {
            stmt.executeUpdate(query);
        } finally {
            stmt.close();
        }
    }

    public static void setIntOrNull(PreparedStatement stmt, int parameter_i, String value)
            throws Exception {
        // An empty string stores SQL NULL; anything else must parse as an int, and a null value
        // throws on equals.
        if (value.equals("")) {
            stmt.setNull(parameter_i, Types.INTEGER);
        } else {
            stmt.setInt(parameter_i, Integer.parseInt(value));
        }
    }
}
