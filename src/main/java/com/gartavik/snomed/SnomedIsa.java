/*
 * Extends SnomedDb by loading is-a edges (relationship rows of type Snomed.ISA_ID) into parent and
 * child adjacency maps after the base init. getChildren and getParents are overridden to read
 * those maps instead of querying, and every traversal here is built on them. The traversals answer
 * subsumption, top-level subsumers, ancestors, descendants and siblings. Subsumption, ancestor and
 * descendant walks carry a visited map, so a concept reached by several paths is expanded only
 * once. hasChildren is inherited and still reads the base class's set built from the isa table.
 */
package com.gartavik.snomed;

import com.gartavik.util.Sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public class SnomedIsa extends SnomedDb {

    /**
     * Key is a child id and the value lists its direct parents; children holds the reverse. Both
     * are null until buildIsaMaps runs.
     */
    protected HashMap<Long, ArrayList<Long>> parents;
    protected HashMap<Long, ArrayList<Long>> children;

    @Override
    public ArrayList<Long> getChildren(long con) {
        // Returns the stored list itself, so changes a caller makes to it alter the map; an
        // unknown id gets a fresh empty list instead of null.
        ArrayList<Long> res = this.children.get(con);
        if (res == null) {
            res = new ArrayList<Long>(0);
        }
        return res;
    }

    @Override
    public ArrayList<Long> getParents(long con) {
        ArrayList<Long> res = this.parents.get(con);
        if (res == null) {
            res = new ArrayList<Long>(0);
        }
        return res;
    }

    @Override
    @Deprecated
    public void init() throws Exception {
        init(Sql.getConnection());
    }

    @Override
    public void init(Connection conn) throws Exception {
        long beg = System.currentTimeMillis();
        // The base init stores the connection and loads the concept map first; buildIsaMaps needs
        // this.conn and getRelationships-style lookups need the map.
        super.init(conn);
        Runtime rt = Runtime.getRuntime();
        // gc runs before each reading so the logged megabytes reflect retained data rather than
        // uncollected garbage.
        rt.gc();
        System.out.println("Used memory: "
            + ((rt.totalMemory() - rt.freeMemory()) / (1024L * 1024L)));
        buildIsaMaps();
        rt.gc();
        System.out.println("Used memory: "
            + ((rt.totalMemory() - rt.freeMemory()) / (1024L * 1024L)));
        System.out.println("buildIsaMaps: " + (System.currentTimeMillis() - beg) / 1000);
        System.out.println("parents#: " + this.parents.size());
        System.out.println("children#: " + this.children.size());
    }

    // TODO: make this populate in intialization of attributes
    protected void buildIsaMaps() throws Exception {
        // Rebuilt from scratch on each call, replacing any earlier maps.
        this.parents = new HashMap<Long, ArrayList<Long>>();
        this.children = new HashMap<Long, ArrayList<Long>>();
        String query = "";
        query += "SELECT concept_id1, concept_id2 ";
        query += "  FROM relationship ";
        // ISA_ID is a numeric constant concatenated into the SQL text, so no statement parameter
        // is needed.
        query += " WHERE relationship_type = "
            + Snomed.ISA_ID + " ";
        Statement stmt = this.conn.createStatement();
        ResultSet res = stmt.executeQuery(query);
        while (res.next()) {
            long c1 = res.getLong(1);
            long c2 = res.getLong(2);
            // Each row, with c1 as child and c2 as parent, adds an edge to both maps; a repeated
            // row adds the edge twice.
            ArrayList<Long> p = parents.get(c1);
            if (p == null) {
                p = new ArrayList<>();
                this.parents.put(c1, p);
            }
            p.add(c2);
            ArrayList<Long> c = children.get(c2);
            if (c == null) {
                c = new ArrayList<>();
                this.children.put(c2, c);
            }
            c.add(c1);
        }
        res.close();
        stmt.close();
        // Trimming drops spare list capacity once loading is complete, since the lists are not
        // grown afterwards by this class.
        for (ArrayList<Long> cl : this.children.values()) {
            cl.trimToSize();
        }
        for (ArrayList<Long> pl : this.parents.values()) {
            pl.trimToSize();
        }
    }

    public ArrayList<Long> getTopLevelSubsumers(long con) {
        ArrayList<Long> top_level_concepts = new ArrayList<Long>();
        // Each direct child of the root is tested with its own fresh subsumption walk; if con is
        // itself one of them it is included, because isaSubsumesP treats equal ids as subsumed.
        for (long child : getChildren(Snomed.ROOT_ID)) {
            if (isaSubsumesP(child, con)) {
                top_level_concepts.add(child);
            }
        }
        return top_level_concepts;
    }

    public boolean isaSubsumesP(long c1, long c2) {
        return isaSubsumesPx(c1, c2, new HashMap<Long, Boolean>());
    }

    /**
     * Walks upward from c2 depth-first through parents, returning true as soon as c1 is reached.
     * Example: c2 has parents A and B, and A has parent c1; the walk checks c2's direct parents,
     * then recurses into A and finds c1 in A's parents.
     */
    private boolean isaSubsumesPx(long c1, long c2, HashMap<Long, Boolean> visited) {
        if (c1 == c2) {
            return true;
        }
        // A node already expanded on another path returns false at once, which also stops an
        // endless loop if the data contains a cycle.
        if (visited.containsKey(c2)) {
            return false;
        }
        ArrayList<Long> parents = this.getParents(c2);
        if (parents.contains(c1)) {
            return true;
        }
        // c2 is marked only after its direct parents are checked, just before recursing into them.
        visited.put(c2, true);
        for (long parent : parents) {
            if (isaSubsumesPx(c1, parent, visited)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Long> getDescendants(long con) {
        ArrayList<Long> res = new ArrayList<>();
        HashMap<Long, Boolean> visited = new HashMap<>();
        getDescendants(con, visited);
        // The result is the visited keys, so con itself is excluded unless a cycle leads back to
        // it, and the order is HashMap iteration order.
        for (long key : visited.keySet()) {
            res.add(key);
        }
        return res;
    }

    private void getDescendants(long con, HashMap<Long, Boolean> visited) {
        ArrayList<Long> children = getChildren(con);
        for (long child : children) {
            // A descendant reachable through several parents is added and expanded only once.
            if (visited.containsKey(child)) {
                continue;
            }
            visited.put(child, true);
            getDescendants(child, visited);
        }
    }

    public ArrayList<Long> getAncestors(long con) {
        ArrayList<Long> res = new ArrayList<Long>();
        HashMap<Long, Boolean> visited = new HashMap<Long, Boolean>();
        getAncestors(con, visited);
        for (long key : visited.keySet()) {
            res.add(key);
        }
        return res;
    }

    private void getAncestors(long con, HashMap<Long, Boolean> visited) {
        ArrayList<Long> parents = this.getParents(con);
        for (long parent : parents) {
            if (visited.containsKey(parent)) {
                continue;
            }
            visited.put(parent, true);
            getAncestors(parent, visited);
        }
    }

    public ArrayList<Long> getSiblings(long con) {
        ArrayList<Long> res = new ArrayList<Long>();
        for (long parent : getParents(con)) {
            for (long child : getChildren(parent)) {
                if (child != con) {
                    // Children shared through several parents are kept once; res.contains scans
                    // the list, so cost grows with the square of the sibling count.
                    if (!res.contains(child)) {
                        res.add(child);
                    }
                }
            }
        }
        return res;
    }

}
