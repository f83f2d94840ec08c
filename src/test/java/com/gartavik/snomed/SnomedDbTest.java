/*
 * Checks SnomedDb against the ten-concept sample: single and batch concept lookups, child tests,
 * descriptions, relationships with their resolved names, and the isa table, all through one
 * SnomedDb set up once for the class.
 */
package com.gartavik.snomed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.BeforeClass;
import org.junit.Test;

public class SnomedDbTest {

    private static SnomedDb db;

    @BeforeClass
    public static void init() throws Exception {
        db = new SnomedDb();
        // Sample.connect loads the sample on first use, so this class can run alone or after
        // others.
        db.init(Sample.connect());
    }

    @Test
    public void concepts() {
        ConceptBasic con = db.getConcept(107008);
        assertEquals(107008, con.getConceptId());
        assertEquals("Sample airway and lung disorder (disorder)", con.getFullySpecifiedName());
        assertEquals("XS008", con.getCtv3Id());
        assertEquals("S-00008", con.getSnomedId());
        assertFalse(con.isPrimitive());
        assertTrue(db.getConcept(105000).isPrimitive());
        // An unknown id gives null, not an exception.
        assertNull(db.getConcept(999));
        assertEquals(10, db.getConcepts().size());

        // The batch lookup keeps the order of the ids given and puts null where an id is unknown,
        // so the result has one slot per id.
        ArrayList<ConceptBasic> some = db.getConcepts(Arrays.asList(108003L, 999L));
        assertEquals("Sample lung structure (body structure)", some.get(0).getFullySpecifiedName());
        assertNull(some.get(1));

        // The root has children while 107008 has none, so it is a leaf.
        assertTrue(db.hasChildren(Snomed.ROOT_ID));
        assertFalse(db.hasChildren(107008));
    }

    @Test
    public void descriptionsAndRelationships() throws Exception {
        ArrayList<ConceptDescription> descriptions = db.getDescriptions(Snomed.ROOT_ID);
        assertEquals(1, descriptions.size());
        ConceptDescription desc = descriptions.get(0);
        assertEquals(107012, desc.getDescriptionId());
        assertEquals("Sample root concept (metadata)", desc.getTerm());
        assertTrue(desc.getInitialCapitalStatus());
        assertEquals(3, desc.getDescriptionType());
        assertEquals("en", desc.getLanguageCode());
        assertEquals(3, db.getDescriptions(107008).size());

        ArrayList<ConceptRelationship> rels = db.getRelationships(105000);
        assertEquals(2, rels.size());
        // The two rows of 105000 come back in no order the test relies on, so the site row is
        // picked by its id.
        ConceptRelationship site = rels.get(0).getRelationshipId() == 112021 ? rels.get(0) : rels.get(1);
        assertEquals(104001, site.getRelationshipType());
        assertEquals("Sample site (attribute)", site.getRelationshipTypeName());
        assertEquals(108003, site.getConceptId2());
        assertEquals("Sample lung structure (body structure)", site.getConceptId2Name());
        assertEquals(1, site.getRefinability());
        assertEquals(1, site.getRelationshipGroup());
    }

    @Test
    public void isaTable() throws Exception {
        // The pair repeated in group 1 stands once in isa.
        assertEquals(Arrays.asList(107008L), db.getChildren(105000));
        // 107008 has two parents; comparing sets ignores the order they come back in.
        assertEquals(new HashSet<>(Arrays.asList(105000L, 106004L)),
                new HashSet<>(db.getParents(107008)));
    }
}
