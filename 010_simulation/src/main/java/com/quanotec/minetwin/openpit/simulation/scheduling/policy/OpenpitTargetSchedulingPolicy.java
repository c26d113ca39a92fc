/*
 * Extends the base target policy with two open-pit settings, a target adherence rule and an
 * excavator relocation distance quantum, while the five shared settings go straight to the
 * superclass. A static factory builds a ready-made default configuration.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.policy;

import com.quanotec.minetwin.core.scheduling.HaulageFilteringRecord;
import com.quanotec.minetwin.core.scheduling.HaulageSchedulingMode;
import com.quanotec.minetwin.core.scheduling.HaulageSortingRecord;
import com.quanotec.minetwin.core.scheduling.policy.TargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.simulation.scheduling.TargetAdherenceRule;
import com.quanotec.minetwin.scheduling.TargetAdherenceType;

import java.util.Collections;
import java.util.List;

public class OpenpitTargetSchedulingPolicy extends TargetSchedulingPolicy {
    protected TargetAdherenceRule targetAdherenceRule;
    protected double excavatorsRelocationDistanceQuantum;

    /**
     * Each call returns a new policy with percentile 0.8, no alternative haulage destinations,
     * shiftwise-only haulage, empty sorting and filtering lists, MAX_MASS_PRECISE_GRADE adherence
     * with a max grade deviation of 1, and a relocation quantum of 300.
     */
    public static OpenpitTargetSchedulingPolicy defaultPolicy() {
        return new OpenpitTargetSchedulingPolicy(0.8,
                0,
                HaulageSchedulingMode.SHIFTWISE_ONLY,
                Collections.emptyList(),
                Collections.emptyList(),
                new TargetAdherenceRule(TargetAdherenceType.MAX_MASS_PRECISE_GRADE, 1),
                300);
    }

    public OpenpitTargetSchedulingPolicy(double percentile,
                                         int alternativeHaulageDestinationsCount,
                                         HaulageSchedulingMode haulageSchedulingMode,
                                         List<HaulageSortingRecord> haulageSortingRecords,
                                         List<HaulageFilteringRecord> haulageFilteringRecords,
                                         TargetAdherenceRule targetAdherenceRule,
                                         double excavatorsRelocationDistanceQuantum) {
        super(percentile, alternativeHaulageDestinationsCount, haulageSchedulingMode, haulageSortingRecords, haulageFilteringRecords);

        this.targetAdherenceRule = targetAdherenceRule;
        this.excavatorsRelocationDistanceQuantum = excavatorsRelocationDistanceQuantum;
    }

    public TargetAdherenceRule getTargetAdherenceRule() {
        return targetAdherenceRule;
    }

    public double getExcavatorsRelocationDistanceQuantum() {
        return excavatorsRelocationDistanceQuantum;
    }
}
