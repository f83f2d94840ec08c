/*
 * Carries one description, a term for a concept, as values fixed by the constructor and read
 * through getters only; concept_id ties the row back to the concept it names, and one concept can
 * have several, three for 107008 in the sample per SnomedDbTest.
 */
package com.gartavik.snomed;

/**
 * A row of the description table, as SnomedDb.getDescriptions returns it.
 */
public class ConceptDescription {

    private long description_id;
    private int description_status;
    private long concept_id;
    private String term;
    private boolean initial_capital_status;
    /**
     * Coded type: per SnomedTest, 3 is fully specified and 1 preferred as Snomed decodes them; the
     * root's single description has type 3.
     */
    private int description_type;
    private String language_code;

    public ConceptDescription(long description_id, int description_status, long concept_id,
            String term, boolean initial_capital_status, int description_type,
            String language_code) {
        this.description_id = description_id;
        this.description_status = description_status;
        this.concept_id = concept_id;
        this.term = term;
        this.initial_capital_status = initial_capital_status;
        this.description_type = description_type;
        this.language_code = language_code;
    }

    public long getDescriptionId() {
        return description_id;
    }

    public int getDescriptionStatus() {
        return description_status;
    }

    public long getConceptId() {
        return concept_id;
    }

    public String getTerm() {
        return term;
    }

    public boolean getInitialCapitalStatus() {
        return initial_capital_status;
    }

    public int getDescriptionType() {
        return description_type;
    }

    public String getLanguageCode() {
        return language_code;
    }
}
