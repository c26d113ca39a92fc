/*
 * Pairs a target adherence type with a maximum grade deviation; both are set once in the
 * constructor, read through getters and not range-checked.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling;

import com.quanotec.minetwin.scheduling.TargetAdherenceType;

public class TargetAdherenceRule {
    protected TargetAdherenceType targetAdherenceType;
    protected double maxGradeDeviation;

    public TargetAdherenceRule(TargetAdherenceType targetAdherenceType, double maxGradeDeviation) {
        this.targetAdherenceType = targetAdherenceType;
        this.maxGradeDeviation = maxGradeDeviation;
    }

    public TargetAdherenceType getTargetAdherenceType() {
        return targetAdherenceType;
    }

    public double getMaxGradeDeviation() {
        return maxGradeDeviation;
    }
}
