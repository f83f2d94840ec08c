/*
 * Builds a Derby database from three tab-separated release files. run opens the connection named
 * in the config, drops and recreates the concept, description and relationship tables, and inserts
 * each file row by row. It then adds lookup indexes and derives an isa table from the
 * relationships before shutting the database down. All steps share the one connection in conn,
 * which has auto-commit off, so each step ends with its own commit. Order matters: init comes
 * first, tables must exist before loading, and isa is filled from relationship rows already
 * loaded.
 */
package com.gartavik.snomed;

import com.gartavik.util.BasicLogger;
import com.gartavik.util.Config;
import com.gartavik.util.IO;
import com.gartavik.util.Sql;

import java.io.BufferedReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.logging.Logger;

public class SnomedLoader {

    /**
     * Assigned only in main, before any instance is built; the constructor and every step log
     * through it.
     */
    private static Logger LOGGER;

    private Config config;
    /**
     * Shared by every step; init or init(Connection) must run before any table work.
     */
    private Connection conn;

    public SnomedLoader(String config_name) throws Exception {
        config = Config.load(config_name, LOGGER);
    }

    /**
     * derby_home becomes Derby's system directory, and schema names the database opened, or
     * created if absent, inside it.
     */
    public void init() throws Exception {
        String derby_home = config.getProperty("derby_home", LOGGER);
        String schema = config.getProperty("schema", LOGGER);
        init(Sql.getConnection(derby_home, schema));
    }

    /**
     * The steps commit explicitly and assume auto-commit is off, as Sql.getConnection sets it;
     * with auto-commit on, each insert would commit by itself.
     */
    public void init(Connection conn) throws Exception {
        this.conn = conn;
    }

    /**
     * Shuts down the database named by the schema property; conn itself is not closed here.
     */
    public void shutdown() throws Exception {
        Sql.shutdown(config.getProperty("schema", LOGGER));
    }

    public void createSchema() throws Exception {
        // Dropping first makes a rerun start from empty tables; Sql.dropTable ignores a table that
        // is not there yet.
        Sql.dropTable(conn, "concept");
        String query = "";
        query += "concept_id BIGINT PRIMARY KEY, ";
        query += "concept_status INT, ";
        query += "fully_specified_name VARCHAR(255), ";
        query += "ctv3_id VARCHAR(5), ";
        query += "snomed_id VARCHAR(8), ";
        query += "is_primitive INT ";
        Sql.createTable(conn, "concept", query);

        Sql.dropTable(conn, "description");
        query = "";
        query += "description_id BIGINT PRIMARY KEY, ";
        query += "description_status INT, ";
        query += "concept_id BIGINT , ";
        query += "term VARCHAR(255), ";
        query += "initial_capital_status INT, ";
        query += "description_type INT, ";
        query += "language_code VARCHAR(8) ";
        Sql.createTable(conn, "description", query);

        Sql.dropTable(conn, "relationship");
        query = "";
        query += "relationship_id BIGINT PRIMARY KEY, ";
        query += "concept_id1 BIGINT , ";
        // relationship_type holds a concept id, and buildIsaTable filters on it.
        query += "relationship_type BIGINT , ";
        query += "concept_id2 BIGINT , ";
        query += "characteristic_type INT, ";
        query += "refinability INT, ";
        query += "relationship_group INT ";
        Sql.createTable(conn, "relationship", query);

        conn.commit();
        LOGGER.info("Created schema");
    }

    /**
     * run calls this after the three loads, so the inserts run with only the primary-key indexes
     * in place.
     */
    public void createIndexes() throws Exception {
        Sql.createIndex(conn, "description", "concept_id");
        Sql.createIndex(conn, "relationship", "concept_id1");
        Sql.createIndex(conn, "relationship", "concept_id2");

        conn.commit();
        LOGGER.info("Created indexes");
    }

    /* --------------------------------------------------------------
     * Import
     * -------------------------------------------------------------- */
    public void loadConcepts() throws Exception {
        /* id, status, fullySpecifiedName, ctv3id, snomedid, isPrimitive
         */
        String data_dir = config.getProperty("data_dir", LOGGER);
        String file = config.getProperty("concept_file", LOGGER);
        // Plain concatenation, so data_dir must end in a path separator: "data/" plus "c.txt"
        // gives "data/c.txt".
        file = data_dir + file;

        String query = "";
        query += "INSERT INTO concept ";
        query += " (concept_id, concept_status, fully_specified_name, ";
        query += "  ctv3_id, snomed_id, is_primitive )";
        query += " VALUES (?, ?, ?, ?, ?, ?)";
        // One prepared statement serves every row; only its parameters change.
        PreparedStatement stmt = conn.prepareStatement(query);

        // Open the file and load the data
        BufferedReader in = IO.createBufferedUtf8FileReader(file);
        int line_i = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line_i++;
            // The first line is a header and is skipped but still counted, so a header plus three
            // rows logs "Processed lines: 4".
            if (line_i == 1) {
                continue;
            }

            // String.split drops trailing empty strings, so a row whose last column is empty
            // yields too few fields and throws ArrayIndexOutOfBoundsException. A non-numeric id or
            // flag throws NumberFormatException. Either ends the load before the commit below.
            String[] field = line.split("\t");

            // concept_id
            stmt.setLong(1, Long.parseLong(field[0]));

            // concept_status
            stmt.setInt(2, Integer.parseInt(field[1]));

            // fully_specified_name
            stmt.setString(3, field[2]);

            // ctv3_id
            stmt.setString(4, field[3]);

            // snomed_id
            stmt.setString(5, field[4]);

            // is_primitive
            stmt.setInt(6, Integer.parseInt(field[5]));

            // Rows are inserted one at a time, without batching, and all stay uncommitted until
            // the loop ends.
            stmt.executeUpdate();

            // Progress is logged at FINE every 10000 lines, counting the header.
            if (line_i % 10000 == 0) {
                LOGGER.fine("Line: " + line_i);
            }
        }
        in.close();

        // There is one commit per file, so a failure part way through throws before this commit is
        // reached.
        conn.commit();
        stmt.close();
        LOGGER.info("Processed lines: " + line_i);
        LOGGER.info("Loaded concepts");
    }

    public void loadDescriptions() throws Exception {
        /* id, status, conceptId, term, initialCapitalStatus, descriptionType, languageCode
         */
        String data_dir = config.getProperty("data_dir", LOGGER);
        String file = config.getProperty("description_file", LOGGER);
        file = data_dir + file;

        String query = "";
        query += "INSERT INTO description ";
        query += " (description_id, description_status, concept_id, ";
        query += "  term, initial_capital_status, description_type, ";
        query += "  language_code )";
        query += " VALUES (?, ?, ?, ?, ?, ?, ?)";
        PreparedStatement stmt = conn.prepareStatement(query);

        // Open the file and load the data
        BufferedReader in = IO.createBufferedUtf8FileReader(file);
        int line_i = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line_i++;
            if (line_i == 1) {
                continue;
            }

            // Same rules as loadConcepts: the header is skipped, and a row needs seven
            // tab-separated columns, with the term stored as written.
            String[] field = line.split("\t");

            // description_id
            stmt.setLong(1, Long.parseLong(field[0]));

            // description_status
            stmt.setInt(2, Integer.parseInt(field[1]));

            // concept_id
            stmt.setLong(3, Long.parseLong(field[2]));

            // term
            stmt.setString(4, field[3]);

            // initial_capital_status
            stmt.setInt(5, Integer.parseInt(field[4]));

            // description_type
            stmt.setInt(6, Integer.parseInt(field[5]));

            // language_code
            stmt.setString(7, field[6]);

            stmt.executeUpdate();

            if (line_i % 10000 == 0) {
                LOGGER.fine("Line: " + line_i);
            }
        }
        in.close();

        conn.commit();
        stmt.close();
        LOGGER.info("Processed lines: " + line_i);
        LOGGER.info("Loaded descriptions");
    }

    public void loadRelationships() throws Exception {
        /* id, concept_id1, relationshipType, concept_id2, charTypeId, refinability, relationshipGroup
         */
        String data_dir = config.getProperty("data_dir", LOGGER);
        String file = config.getProperty("relationship_file", LOGGER);
        file = data_dir + file;

        String query = "";
        query += "INSERT INTO relationship ";
        query += " (relationship_id, concept_id1, relationship_type, ";
        query += "  concept_id2, characteristic_type, refinability, ";
        query += "  relationship_group )";
        query += " VALUES (?, ?, ?, ?, ?, ?, ?)";
        PreparedStatement stmt = conn.prepareStatement(query);

        // Open the file and load the data
        BufferedReader in = IO.createBufferedUtf8FileReader(file);
        int line_i = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line_i++;
            if (line_i == 1) {
                continue;
            }

            // Seven columns, the first four parsed as longs; relationship_type is stored as given
            // and later matched against Snomed.ISA_ID.
            String[] field = line.split("\t");

            // relationship_id
            stmt.setLong(1, Long.parseLong(field[0]));

            // concept_id1
            stmt.setLong(2, Long.parseLong(field[1]));

            // relationship_type
            stmt.setLong(3, Long.parseLong(field[2]));

            // concept_id2
            stmt.setLong(4, Long.parseLong(field[3]));

            // characteristic_type
            stmt.setInt(5, Integer.parseInt(field[4]));

            // refinability
            stmt.setInt(6, Integer.parseInt(field[5]));

            // relationship_group
            stmt.setInt(7, Integer.parseInt(field[6]));

            stmt.executeUpdate();

            if (line_i % 10000 == 0) {
                LOGGER.fine("Line: " + line_i);
            }
        }
        in.close();

        conn.commit();
        stmt.close();
        LOGGER.info("Processed lines: " + line_i);
        LOGGER.info("Loaded relationships");
    }

    public void buildIsaTable() throws Exception {
        // isa is rebuilt from scratch on each call and reads relationship rows that must already
        // be loaded.
        Sql.dropTable(conn, "isa");
        String query = "";
        query += "concept_id1 BIGINT , ";
        query += "concept_id2 BIGINT   ";
        Sql.createTable(conn, "isa", query);

        query = "";
        query += "INSERT INTO isa ";
        query += "(concept_id1, concept_id2) ";
        // DISTINCT collapses repeated pairs, so two is-a rows linking the same two concepts in
        // different relationship groups yield one isa row.
        query += "SELECT DISTINCT concept_id1, concept_id2 ";
        query += "  FROM relationship ";
        // Only is-a relationships are copied.
        query += " WHERE relationship_type = " + Snomed.ISA_ID + " ";

        Statement stmt = conn.createStatement();
        stmt.executeUpdate(query);
        stmt.close();

        // Both columns are indexed, so lookups by either end of a pair can use an index.
        Sql.createIndex(conn, "isa", "concept_id1");
        Sql.createIndex(conn, "isa", "concept_id2");

        conn.commit();
        LOGGER.info("Created isa");
    }

    /**
     * Any exception stops the sequence, and shutdown is then not reached.
     */
    public void run() throws Exception {
        init();
        createSchema();

        loadConcepts();
        loadDescriptions();
        loadRelationships();

        createIndexes();
        buildIsaTable();

        shutdown();
    }

    /* --------------------------------------------------------------
     * main
     * -------------------------------------------------------------- */
    public static void main(String[] args) {
        try {
            LOGGER = BasicLogger.init(SnomedLoader.class);
            // Errors that Sql ignores are logged as warnings through this same logger.
            Sql.LOGGER = LOGGER;

            // With no argument the name stays empty, so Config.load fails to open it, and the
            // catch below reports the failure.
            String config_name = "";
            if (args.length > 0) {
                config_name = args[0];
            }
            LOGGER.config("Config name: " + config_name);

            SnomedLoader loader = new SnomedLoader(config_name);
            loader.run();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            System.out.flush();
            ex.printStackTrace();
            LOGGER.severe(ex.getMessage());
        } finally {
            // Logged whether the run succeeded or failed.
            LOGGER.info("END");
        }
    }
}
