/*
 * Carries one relationship edge as fixed values read through getters. It holds the type and the
 * target, each as an id plus its fully specified name so a caller can show both without a second
 * lookup, but not the source concept, which the caller already has as the id it passed to
 * SnomedDb.getRelationships.
 */
package com.gartavik.snomed;

/**
 * A row of the relationship table as SnomedDb.getRelationships returns it, with the fully
 * specified names of its type and of its target concept.
 */
public class ConceptRelationship {

    private long relationship_id;
    private long relationship_type;
    private String relationship_type_name;
    private long concept_id2;
    private String concept_id2_name;
    /**
     * Coded as Snomed.decodeCharacteristicType reads it, where 2 is Historical.
     */
    private int characteristic_type;
    private int refinability;
    /**
     * Numbers a group of relationships; the sample's site relationship 112021 from 105000 sits in
     * group 1.
     */
    private int relationship_group;

    public ConceptRelationship(long relationship_id, long relationship_type,
            String relationship_type_name, long concept_id2, String concept_id2_name,
            int characteristic_type, int refinability, int relationship_group) {
        this.relationship_id = relationship_id;
        this.relationship_type = relationship_type;
        this.relationship_type_name = relationship_type_name;
        this.concept_id2 = concept_id2;
        this.concept_id2_name = concept_id2_name;
        this.characteristic_type = characteristic_type;
        this.refinability = refinability;
        this.relationship_group = relationship_group;
    }

    public long getRelationshipId() {
        return relationship_id;
    }

    public long getRelationshipType() {
        return relationship_type;
    }

    public String getRelationshipTypeName() {
        return relationship_type_name;
    }

    public long getConceptId2() {
        return concept_id2;
    }

    public String getConceptId2Name() {
        return concept_id2_name;
    }

    public int getCharacteristicType() {
        return characteristic_type;
    }

    public int getRefinability() {
        return refinability;
    }

    public int getRelationshipGroup() {
        return relationship_group;
    }
}
