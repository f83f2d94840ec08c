/*
 * Reads SNOMED data over a JDBC connection, supplied by init or taken from Sql.getConnection. init
 * loads every concept row into an in-memory map keyed by concept id, and loads the set of ids that
 * appear as a parent in the isa table. getConcept, hasChildren and both getConcepts methods read
 * only these in-memory structures, so init must run first. Descriptions, relationships, children
 * and parents are fetched with a fresh query on each call. getRelationships also resolves names
 * through the concept map.
 */
package com.gartavik.snomed;

import com.gartavik.util.Sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class SnomedDb {

    /**
     * Set by init and shared by every query here and in subclasses; this class never closes it,
     * and shutdown delegates to Sql.
     */
    protected Connection conn;
    /**
     * Used only as a sizing hint: the concept map starts with a quarter of it and the children set
     * with all of it; both grow past these sizes if needed.
     */
    private static final int INITIAL_CONCEPT_COUNT = 350000;
    /**
     * Null until initConceptMap runs, so getConcept and getConcepts throw NullPointerException
     * before init.
     */
    private HashMap<Long,ConceptBasic> concepts;
    /**
     * Holds each concept id that appears as concept_id2 in an isa row, i.e. every concept that has
     * at least one child.
     */
    private HashSet<Long> concepts_with_children;

    @Deprecated
    public void init() throws Exception {
        init(Sql.getConnection());
    }

    /**
     * Order matters: the connection is stored before either loader runs, because both loaders read
     * this.conn.
     */
    public void init(Connection conn) throws Exception {
        long beg = System.currentTimeMillis();
        this.conn = conn;
        initConceptMap();
        // Timings are whole seconds by integer division and measured from the same start, so the
        // second timing includes the first phase.
        System.out.println("initConcepts: " + (System.currentTimeMillis() - beg) / 1000);
        System.out.println("concepts#: " + this.concepts.size());
        initConceptsWithChildren();
        System.out.println("initConceptsWithChildren: " + (System.currentTimeMillis() - beg) / 1000);
        System.out.println("concepts_with_children#: " + this.concepts_with_children.size());
    }

    @Deprecated
    public void shutdown() throws Exception {
        Sql.shutdown();
    }

    // TODO: make this populate in intialization of attributes
    protected void initConceptMap() throws Exception {
        // With an initial capacity of 350000 / 4 = 87500, the map resizes during loading if the
        // table holds more concepts.
        this.concepts = new HashMap<>(INITIAL_CONCEPT_COUNT / 4);
        String query = "";
        query += "SELECT concept_id, concept_status, fully_specified_name, ";
        query += "       ctv3_id, snomed_id, is_primitive ";
        query += "  FROM concept ";
        Statement stmt = this.conn.createStatement();
        ResultSet res = stmt.executeQuery(query);
        while (res.next()) {
            long concept_id = res.getLong(1);
            int concept_status = res.getInt(2);
            String fully_specified_name = res.getString(3);
            String ctv3_id = res.getString(4);
            String snomed_id = res.getString(5);
            // Only a stored 1 is read as primitive; 0, any other integer, or SQL NULL (which
            // getInt returns as 0) become false.
            int is_primitive = res.getInt(6);
            // A repeated concept_id replaces the earlier entry, so the last row read wins.
            this.concepts.put(concept_id,
                              new ConceptBasic(concept_id,
                                               concept_status,
                                               fully_specified_name,
                                               ctv3_id, snomed_id,
                                               (is_primitive == 1) ? true : false));
        }
        res.close();
        stmt.close();
    }

    // TODO: make this populate in intialization of attributes
    protected void initConceptsWithChildren() throws Exception {
        this.concepts_with_children = new HashSet<>(INITIAL_CONCEPT_COUNT);
        String query = "";
        query += "SELECT concept_id2 ";
        query += "  FROM isa ";
        Statement stmt = this.conn.createStatement();
        ResultSet res = stmt.executeQuery(query);
        while (res.next()) {
            long c2 = res.getLong(1);
            // Duplicate parent ids collapse in the set, so its size counts distinct parents, not
            // isa rows.
            this.concepts_with_children.add(c2);
        }
        res.close();
        stmt.close();
    }

    public ConceptBasic getConcept(long con) {
        // Returns null for an id not loaded by initConceptMap.
        return this.concepts.get(con);
    }

    public boolean hasChildren(long con) {
        return this.concepts_with_children.contains(con);
    }

    /**
     * Each call prepares and runs its own query and returns every description of the concept
     * regardless of status; an unknown id yields an empty list.
     */
    public ArrayList<ConceptDescription> getDescriptions(long con) throws Exception {
        ArrayList<ConceptDescription> result = new ArrayList<>();
        String query = "";
        query += "SELECT description_id, description_status, concept_id, ";
        query += "       term, initial_capital_status, description_type, ";
        query += "       language_code ";
        query += "  FROM description ";
        query += " WHERE concept_id = ? ";
        PreparedStatement stmt = this.conn.prepareStatement(query);
        stmt.setLong(1, con);
        ResultSet res = stmt.executeQuery();
        while (res.next()) {
            long description_id = res.getLong(1);
            int description_status = res.getInt(2);
            long concept_id = res.getLong(3);
            String term = res.getString(4);
            int initial_capital_status = res.getInt(5);
            int description_type = res.getInt(6);
            String language_code = res.getString(7);
            // initial_capital_status is read as true only when the stored value is 1.
            result.add(new ConceptDescription(description_id, description_status,
                                              concept_id, term,
                                              (initial_capital_status == 1) ? true : false,
                                              description_type, language_code));
        }
        res.close();
        stmt.close();
        return result;
    }

    /**
     * Returns the rows where the concept is concept_id1, so con is the source of each
     * relationship; concept_id1 is read but not passed on.
     */
    public ArrayList<ConceptRelationship> getRelationships(long con) throws Exception {
        ArrayList<ConceptRelationship> result = new ArrayList<>();
        String query = "";
        query += "SELECT relationship_id, concept_id1, relationship_type, concept_id2, ";
        query += "       characteristic_type, refinability, relationship_group ";
        query += "  FROM relationship ";
        query += " WHERE concept_id1 = ? ";
        PreparedStatement stmt = this.conn.prepareStatement(query);
        stmt.setLong(1, con);
        ResultSet res = stmt.executeQuery();
        try {
            while (res.next()) {
                long relationship_id = res.getLong(1);
                long concept_id1 = res.getLong(2);
                long relationship_type = res.getLong(3);
                long concept_id2 = res.getLong(4);
                int characteristic_type = res.getInt(5);
                int refinability = res.getInt(6);
                int relationship_group = res.getInt(7);
                // The relationship type and the target must both be in the concept map; otherwise
                // getConcept returns null and the name lookup throws NullPointerException.
                result.add(new ConceptRelationship(relationship_id,
                                                   relationship_type,
                                                   this.getConcept(relationship_type).getFullySpecifiedName(),
                                                   concept_id2,
                                                   this.getConcept(concept_id2).getFullySpecifiedName(),
                                                   characteristic_type,
                                                   refinability,
                                                   relationship_group));
            }
        } finally {
            // The finally block closes the result set and statement even when the name lookup
            // above throws.
            res.close();
            stmt.close();
        }
        return result;
    }

    /**
     * Gets list of is-a child concept Ids.
     * @param con Concept Id.
     * @return an ArrayList of is-a Child concept Ids (concept_id1).
     * @throws Exception on database error.
     */
    public ArrayList<Long> getChildren(long con) throws Exception {
        // Queries the isa table on every call; SnomedIsa overrides this with a map lookup.
        ArrayList<Long> result = new ArrayList<>();
        String query = "";
        query += "SELECT concept_id1 ";
        query += "  FROM isa ";
        query += " WHERE concept_id2 = ? ";
        PreparedStatement stmt = this.conn.prepareStatement(query);
        stmt.setLong(1, con);
        ResultSet res = stmt.executeQuery();
        while (res.next()) {
            long concept_id1 = res.getLong(1);
            result.add(concept_id1);
        }
        res.close();
        stmt.close();
        return result;
    }

    /**
     * Gets list of is-a parent concept Ids.
     * @param con Concept Id.
     * @return an ArrayList of is-a Parent concept Ids (concept_id2).
     * @throws Exception on database error.
     */
    public ArrayList<Long> getParents(long con) throws Exception {
        // Like getChildren but in the other direction: it matches on concept_id1 and returns
        // concept_id2.
        ArrayList<Long> result = new ArrayList<>();
        String query = "";
        query += "SELECT concept_id2 ";
        query += "  FROM isa ";
        query += " WHERE concept_id1 = ? ";
        PreparedStatement stmt = this.conn.prepareStatement(query);
        stmt.setLong(1, con);
        ResultSet res = stmt.executeQuery();
        while (res.next()) {
            long concept_id2 = res.getLong(1);
            result.add(concept_id2);
        }
        res.close();
        stmt.close();
        return result;
    }

    public ArrayList<ConceptBasic> getConcepts(Collection<Long> concepts) {
        // The result has the input's size and order, holds null for ids missing from the map, and
        // repeats duplicates; a null element in the collection throws on unboxing.
        ArrayList<ConceptBasic> res = new ArrayList<>(concepts.size());
        for (long con : concepts) {
            res.add(getConcept(con));
        }
        return res;
    }

    /**
     * @return Returns all concepts in the hierarchy.
     */
    public ArrayList<ConceptBasic> getConcepts() {
        // Returns a new list over the map's values, in HashMap iteration order, which has no
        // defined sequence.
        ArrayList<ConceptBasic> res = new ArrayList<>(this.concepts.values().size());
        for (ConceptBasic con : this.concepts.values()) {
            res.add(con);
        }
        return res;
    }

}
