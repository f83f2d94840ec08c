/*
 * Carries one concept's columns from the database to callers as plain values: the constructor sets
 * all six fields and only getters follow, so an instance never changes once built and no caller
 * can alter what another sees.
 */
package com.gartavik.snomed;

/**
 * A row of the concept table, as SnomedDb holds it in memory.
 */
public class ConceptBasic {

    /**
     * A long because concept ids run past int range, as the 12-digit extension ids built in
     * SnomedTest show.
     */
    private long concept_id;
    private int concept_status;
    private String fully_specified_name;
    private String ctv3_id;
    private String snomed_id;
    private boolean is_primitive;

    public ConceptBasic(long concept_id, int concept_status, String fully_specified_name,
            String ctv3_id, String snomed_id, boolean is_primitive) {
        this.concept_id = concept_id;
        this.concept_status = concept_status;
        this.fully_specified_name = fully_specified_name;
        this.ctv3_id = ctv3_id;
        this.snomed_id = snomed_id;
        this.is_primitive = is_primitive;
    }

    public long getConceptId() {
        return concept_id;
    }

    public int getConceptStatus() {
        return concept_status;
    }

    public String getFullySpecifiedName() {
        return fully_specified_name;
    }

    public String getCtv3Id() {
        return ctv3_id;
    }

    public String getSnomedId() {
        return snomed_id;
    }

    public boolean isPrimitive() {
        return is_primitive;
    }
}
