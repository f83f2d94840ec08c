/*
 * Checks SnomedIsa's walk of the is-a graph on the sample: direct parents, children and siblings,
 * subsumption, top-level subsumers, and full ancestor and descendant sets, with one SnomedIsa set
 * up for the class.
 */
package com.gartavik.snomed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import org.junit.BeforeClass;
import org.junit.Test;

public class SnomedIsaTest {

    private static SnomedIsa isa;

    @BeforeClass
    public static void init() throws Exception {
        isa = new SnomedIsa();
        isa.init(Sample.connect());
    }

    /**
     * Results are compared as sets, so neither order nor repeats matter to these checks.
     */
    private static HashSet<Long> set(Long... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private static HashSet<Long> set(Collection<Long> ids) {
        return new HashSet<>(ids);
    }

    @Test
    public void parentsAndChildren() {
        assertEquals(set(105000L, 106004L), set(isa.getParents(107008)));
        assertEquals(set(101009L, 102002L, 103007L), set(isa.getChildren(Snomed.ROOT_ID)));
        assertTrue(isa.getChildren(999).isEmpty());
        // Siblings of 105000 leave out 105000 itself.
        assertEquals(Arrays.asList(106004L), isa.getSiblings(105000));
    }

    @Test
    public void subsumption() {
        assertTrue(isa.isaSubsumesP(Snomed.ROOT_ID, 107008));
        assertTrue(isa.isaSubsumesP(106004, 107008));
        // A concept subsumes itself; the next two show that neither a sibling nor a descendant
        // subsumes.
        assertTrue(isa.isaSubsumesP(101009, 101009));
        assertFalse(isa.isaSubsumesP(105000, 106004));
        assertFalse(isa.isaSubsumesP(107008, 101009));
        // The top-level subsumer is the ancestor just below the root, 101009 for 107008; a concept
        // already at that level gives itself.
        assertEquals(Arrays.asList(101009L), isa.getTopLevelSubsumers(107008));
        assertEquals(Arrays.asList(103007L), isa.getTopLevelSubsumers(103007));
    }

    @Test
    public void ancestorsAndDescendants() {
        assertEquals(set(105000L, 106004L, 101009L, Snomed.ROOT_ID), set(isa.getAncestors(107008)));
        // Descendants leave out the starting concept, as ancestors leave out 107008.
        assertEquals(set(105000L, 106004L, 107008L), set(isa.getDescendants(101009)));
        assertTrue(isa.getDescendants(108003).isEmpty());
    }
}
