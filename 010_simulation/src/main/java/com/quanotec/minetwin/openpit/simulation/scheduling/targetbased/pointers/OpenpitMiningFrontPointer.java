/*
 * Ranks a mining front for scheduling by how its mining type relates to the overall development
 * and production targets, and records that type's relative target fulfillment. Both values are
 * computed once in the constructor from the mass planners at the end of the scheduling interval
 * and are not refreshed later.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.MiningFrontPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;

public class OpenpitMiningFrontPointer <F extends ActiveMiningFrontFeature> extends MiningFrontPointer<F> {
    protected int miningTypePriority;
    protected double relativeTargetFulfillment;

    public OpenpitMiningFrontPointer(OpenpitTargetBasedSchedule schedule, F activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
        double overallDevelopmentTarget = schedule.massPlanner(MiningType.DEVELOPMENT).getTotalMassToHaul(schedule.getSchedulingTimeInterval().max());
        double overallProductionTarget = schedule.massPlanner(MiningType.PRODUCTION).getTotalMassToHaul(schedule.getSchedulingTimeInterval().max());
        //Management rule of setting the priority of front work depending on the types of ore
        MiningType miningFrontMiningType = activeMiningFrontFeature.container().getOreType().getMiningType();
        // The two branches exclude each other: when only one type has a positive target, fronts of
        // that type get -1 and all others get 1. For example, development 500 and production 0
        // give development fronts -1. If both targets or neither is positive, the priority keeps
        // its default of 0.
        if (overallDevelopmentTarget > 0 && overallProductionTarget <= 0) {
            this.miningTypePriority = miningFrontMiningType == MiningType.DEVELOPMENT ? -1 : 1;
        }
        if (overallProductionTarget > 0 && overallDevelopmentTarget <= 0) {
            this.miningTypePriority = miningFrontMiningType == MiningType.PRODUCTION ? -1 : 1;
        }
        this.relativeTargetFulfillment = schedule.massPlanner(miningFrontMiningType).getRelativeTargetFulfillment(schedule.getSchedulingTimeInterval().max());
    }

    public double relativeTargetFulfillment() {
        return this.relativeTargetFulfillment;
    }

    public int miningTypePriority() {
        return miningTypePriority;
    }
}
