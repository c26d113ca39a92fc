/*
 * Lets a modification report a constraint type, theoretical or practical, and a constraint name.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

public interface ConstraintsAnalysisModification {

    ConstraintType constraintType();

    String constraintName();

    enum ConstraintType {
        THEORETICAL, PRACTICAL
    }
}
