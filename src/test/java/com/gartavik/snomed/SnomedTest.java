/*
 * Checks Snomed's static helpers: decoding status, description and characteristic codes to words,
 * trimming a fully specified name, and building identifiers whose last digit CheckDihedral
 * verifies.
 */
package com.gartavik.snomed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SnomedTest {

    @Test
    public void statusCodes() {
        assertEquals("Moved elsewhere", Snomed.decodeConceptStatus(10));
        // Codes outside the table give a fixed text rather than an exception.
        assertEquals("Undefined status value", Snomed.decodeConceptStatus(7));
        assertEquals("Inappropriate", Snomed.decodeDescriptionStatus(7));
        assertEquals("Undefined status value", Snomed.decodeDescriptionStatus(4));
        // These count as active and those below do not; 99 shows an unknown code is treated as
        // inactive.
        for (int code : new int[] {0, 6, 11}) {
            assertTrue(Snomed.isStatusActive(code));
        }
        for (int code : new int[] {1, 4, 10, 99}) {
            assertFalse(Snomed.isStatusActive(code));
        }
        assertEquals("Limited", Snomed.decodeStatusSimple(6));
        assertEquals("Inactive", Snomed.decodeStatusSimple(2));
        assertEquals("C", Snomed.decodeStatusSimple(0, true));
        assertEquals("I", Snomed.decodeStatusSimple(5, true));
        assertEquals("Pending move", Snomed.decodeStatusSimple(11, false));
    }

    @Test
    public void typesAndPrimitive() {
        assertEquals("Fully Specified", Snomed.decodeDescriptionType(3));
        assertEquals("Undefined description type value", Snomed.decodeDescriptionType(4));
        assertTrue(Snomed.isDescriptionTypePreferred(1));
        assertFalse(Snomed.isDescriptionTypePreferred(2));
        assertTrue(Snomed.isDescriptionTypeFullySpecified(3));
        assertFalse(Snomed.isDescriptionTypeFullySpecified(1));
        assertEquals("Historical", Snomed.decodeCharacteristicType(2));
        assertEquals("Undefined description type value", Snomed.decodeCharacteristicType(4));
        assertEquals("Primitive", Snomed.decodePrimitive(true));
        assertEquals("Defined", Snomed.decodePrimitive(false));
    }

    @Test
    public void trimFsn() {
        // Surrounding spaces and a trailing tag in parentheses go; a name that is only a tag, or
        // has parentheses inside, stays whole.
        assertEquals("Asthma", Snomed.trimFsn(" Asthma (disorder) "));
        assertEquals("(finding)", Snomed.trimFsn("(finding)"));
        assertEquals("Sample (a) term", Snomed.trimFsn("Sample (a) term"));
    }

    @Test
    public void sctIds() {
        // 123 followed by the partition digits 00 and check digit 8 gives 123008.
        assertEquals(123008, Snomed.createSctId(123, 0, Snomed.CONCEPT_ENTITY, false));
        assertTrue(CheckDihedral.verify("123008"));
        // An extension id is 45, then namespace 1000001, then partition digits 11, then one check
        // digit, 12 digits in all.
        long ext = Snomed.createSctId(45, 1000001, Snomed.DESCRIPTION_ENTITY, true);
        String ext_str = String.valueOf(ext);
        assertTrue(ext_str, ext_str.startsWith("45100000111"));
        assertEquals(12, ext_str.length());
        assertTrue(CheckDihedral.verify(ext_str));
        assertTrue(CheckDihedral.verify(String.valueOf(Snomed.ROOT_ID)));
        // One changed digit, or two swapped neighbours, fails the check.
        assertFalse(CheckDihedral.verify("123018"));
        assertFalse(CheckDihedral.verify("132008"));
    }
}
