/*
 * Static helpers for SNOMED release data. They turn numeric status, description-type and
 * characteristic-type codes into display labels, decide whether a status code counts as active,
 * strip the trailing bracketed part from a fully specified name, and build numeric identifiers.
 * Identifier building composes the digit fields arithmetically and then appends a check digit from
 * CheckDihedral.compute. The concept and entity constants are shared with SnomedDb and SnomedIsa,
 * which use ROOT_ID and ISA_ID to walk the is-a hierarchy.
 */
package com.gartavik.snomed;

public class Snomed {

    /**
     * SnomedIsa uses ROOT_ID's children as the top-level concepts, and uses ISA_ID to select the
     * is-a rows of the relationship table.
     */
    public final static long ROOT_ID = 138875005l;
    public final static long ISA_ID = 116680003l;
    public final static long INACTIVE_CONCEPT_ID = 362955004l;

    /**
     * Partition codes passed to createSctId as partition_entity_id; for extension identifiers
     * createSctId adds 10 before writing them into the identifier.
     */
    public static final int CONCEPT_ENTITY = 0;
    public static final int DESCRIPTION_ENTITY = 1;
    public static final int RELATIONSHIP_ENTITY = 2;
    public static final int SUBSET_ENTITY = 3;
    public static final int CROSS_MAP_SET_ENTITY = 4;
    public static final int CROSS_MAP_TARGET_ENTITY = 5;

    public static String decodePrimitive(boolean is_primitive) {
        if (is_primitive) {
            return "Primitive";
        } else {
            return "Defined";
        }
    }

    @Deprecated
    public static String decodeStatus(int status_code) {
        // Delegates to the concept status table, so description-only codes such as 7 or 8 decode
        // here as "Undefined status value".
        return decodeConceptStatus(status_code);
    }

    public static String decodeConceptStatus(int status_code) {
        switch (status_code) {
            case 0:
                return "Current";
            case 1:
                return "Retired";
            case 2:
                return "Duplicate";
            case 3:
                return "Outdated";
            case 4:
                return "Ambiguous";
            case 5:
                return "Erroneous";
            case 6:
                return "Limited";
            case 10:
                return "Moved elsewhere";
            case 11:
                return "Pending move";
            default:
                return "Undefined status value";
        }
    }

    public static String decodeDescriptionStatus(int status_code) {
        switch (status_code) {
            case 0:
                return "Current";
            case 1:
                return "Non-Current";
            case 2:
                return "Duplicate";
            case 3:
                return "Outdated";
            case 5:
                return "Erroneous";
            case 6:
                return "Limited";
            case 7:
                return "Inappropriate";
            case 8:
                return "Concept non-current";
            case 10:
                return "Moved elsewhere";
            case 11:
                return "Pending move";
            default:
                return "Undefined status value";
        }
    }

    /**
     * Only codes 0, 6 and 11 count as active; every other value, including description codes 7 and
     * 8 and unknown codes, is treated as inactive.
     */
    public static boolean isStatusActive(int status_code) {
        // TODO: How should this treat limited descriptions?
        switch (status_code) {
            case 0:
                return true;
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return false;
            case 5:
                return false;
            case 6:
                return true;
            case 10:
                return false;
            case 11:
                return true;
            default:
                return false;
        }
    }

    public static String decodeStatusSimple(int status_code) {
        if (isStatusActive(status_code)) {
            // Active codes get their concept-status label, so 6 gives "Limited", 11 gives "Pending
            // move", and 2 falls to "Inactive" below.
            return decodeStatus(status_code);
        } else {
            return "Inactive";
        }
    }

    public static String decodeStatusSimple(int status_code,
                                            boolean status_has_been_truncated) {
        if (status_has_been_truncated) {
            // Returns only the first character, for example 0 gives "C" and 3 gives "I"; every
            // label returned above is non-empty, so substring(0, 1) cannot fail.
            return decodeStatusSimple(status_code).substring(0, 1);
        } else {
            return decodeStatusSimple(status_code);
        }
    }

    public static String decodeDescriptionType(int type_id) {
        switch (type_id) {
            case 0:
                return "Unspecified";
            case 1:
                return "Preferred";
            case 2:
                return "Synonym";
            case 3:
                return "Fully Specified";
            default:
                return "Undefined description type value";
        }
    }

    public static boolean isDescriptionTypePreferred(int type_id) {
        if (type_id == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDescriptionTypeFullySpecified(int type_id) {
        if (type_id == 3) {
            return true;
        } else {
            return false;
        }
    }

    public static String decodeCharacteristicType(int type_id) {
        switch (type_id) {
            case 0:
                return "Defining";
            case 1:
                return "Qualifier";
            case 2:
                return "Historical";
            case 3:
                return "Additional";
            default:
                return "Undefined description type value";
        }
    }

    /**
     * Trims the term, drops a final bracketed part, then trims again, so "Myocardial infarction
     * (disorder)" becomes "Myocardial infarction".
     */
    public static String trimFsn(String term) {
        term = term.trim();
        // Delete last sematic type / hierarchy stuff -- terms that look like "(finding)"
        if (term.endsWith(")")) {
            int pos = term.lastIndexOf("(");
            // pos > 0 keeps a term that is wholly bracketed, such as "(finding)", unchanged; a
            // term ending in ")" with no "(" gives -1 and is also left unchanged.
            if (pos > 0) {
                term = term.substring(0, pos);
            }
        }
        term = term.trim();
        return term;
    }

    /**
     * @param item_id            Item identifier
     * @param namespace_id       Max value 9,999,999 (7 digits)
     * @param partition_entity_id Entity type of the item (e.g. CONCEPT_ENTITY)
     * @param extension_p        Is this a SNOMED extension item?
     * @return long SNOMED identifier (sctid)
     */
    public static long createSctId(long item_id, int namespace_id,
                                   int partition_entity_id,
                                   boolean extension_p) {
        // The identifier is built right to left: a units digit reserved for the check digit, two
        // partition digits, an optional seven-digit namespace field, then the item identifier
        // above them.
        long id = 0l;
        // Add item identifier
        if (extension_p) {
            // Example: item 5 with namespace 1234567 gives 50000000000 + 1234567000 = 51234567000.
            id = item_id * 10000000000l;
            // Add namespace identifier
            id += (long) namespace_id * 1000;
        } else { // International IDs carry no namespace identifier
            // Example: item 123 gives 123000, leaving the last three digits for partition and
            // check digit.
            id = item_id * 1000;
        }
        // Add partition identifier
        if (extension_p) {
            partition_entity_id += 10;
        }
        // Continuing the examples: an extension concept adds (0+10)*10 = 100, giving 51234567100;
        // an international concept adds 0, giving 123000.
        id += partition_entity_id * 10;
        // Add Verhoeff check-digit
        String id_str = String.valueOf(id / 10);
        // id / 10 drops the zero units digit, so compute runs over "5123456710" or "12300", and
        // its 0-9 result fills that units position.
        id += CheckDihedral.compute(id_str);
        return id;
    }
}
