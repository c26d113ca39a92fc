/*
 * A scheduling alternative that commits a blast at a stope. apply inserts one blast slot per
 * interval of the alternative's interval set into the schedule's sequence for the stope's mining
 * front, then starts and completes the blast feature in the same call. Material is whatever the
 * stope's rock feature assigns to this blast feature, and the alternative reports the BLASTED
 * scheduling stage.
 */
package com.quanotec.minetwin.underground.simulation.blasting;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.scheduling.MainStopeWorkAlternative;
import com.quanotec.minetwin.underground.simulation.scheduling.Schedule;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.BlastStopeSlot;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.container.Accumulator;

public class BlastAlternative extends MainStopeWorkAlternative {

    protected BlastStopeFeature blastStopeFeature;

    public BlastAlternative(
            Schedule schedule,
            IntervalSet intervalSet,
            BlastStopeFeature blastStopeFeature) {
        super(schedule, intervalSet);
        this.blastStopeFeature = blastStopeFeature;
    }

    @Override
    public SchedulingStepResult apply() {
        for (Interval interval : getIntervalSet()) {
            // Each slot is built from 0 and the interval's length, and the sequence places it at
            // the interval's start. An interval [100, 130] therefore yields a slot of length 30
            // inserted at 100.
            BlastStopeSlot slot = new BlastStopeSlot(0, interval.length(), blastStopeFeature);
            schedule().miningFrontSequence(blastStopeFeature.getMiningFront()).insert(interval.min(), slot);
        }
        // start is called before complete, so the feature passes through its started state before
        // it finishes.
        blastStopeFeature.start();
        blastStopeFeature.complete();//взрывание - это мгновенное действие
        return new SchedulingStepResult();
    }

    @Override
    protected Accumulator<Material> calculateMaterial() {
        // The rock feature is looked up through the blast feature's container, so the stope must
        // also carry a RockStopeFeature.
        RockStopeFeature rockStopeFeature = blastStopeFeature.getFeatureContainer().getFeature(RockStopeFeature.class);
        return rockStopeFeature.getRockMaterialForOtherFeature(blastStopeFeature);
    }

    @Override
    public Schedule.SchedulingStage getSchedulingStage() {
        return Schedule.SchedulingStage.BLASTED;
    }

    @Override
    protected MiningFront getStope() {
        return blastStopeFeature.getMiningFront();
    }
}
