/*
 * Turns a blast pointer's free time into a blast slot and updates the blast feature in a single
 * call to apply. The pointer supplies the schedule, the mining front, the feature and the
 * available intervals, and the slot is written into that front's sequence. The pointer is
 * refreshed on every call, whether or not a slot was placed.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.Alternative;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.openpit.simulation.blasting.BlastBlockSlot;
import com.quanotec.minetwin.openpit.simulation.block.BlastBlockFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.BlastMiningFrontPointer;

import java.util.List;

/**
 * Blast alternative is the main bridge between a Blast Block and Mining Front:
 *  - schedules blast block slot inside a schedule
 *  - starts and completes a blasting process
 */
public class BlastAlternative extends Alternative<PlanBasedSchedule<?>> {
    /**
     * Single source of the schedule, mining front and feature; every accessor here delegates to
     * it.
     */
    protected BlastMiningFrontPointer blastBlockPointer;

    public BlastAlternative(BlastMiningFrontPointer blastBlockPointer) {
        super(blastBlockPointer.schedule());
        this.blastBlockPointer = blastBlockPointer;
    }

    public MiningFront miningFront() {
        return blastBlockPointer.miningFront();
    }

    public SchedulingStepResult apply() {
        // A zero-length available set leaves no time to blast in, so no slot is made and an empty
        // result is returned.
        if (!blastBlockPointer.availableIntervalSet().isZeroLength()) {
            // Only the first interval is used: for available intervals [100,160] and [300,400],
            // the slot covers 100 to 160.
            Interval blastBlockInterval = blastBlockPointer.availableIntervalSet().firstInterval().orElseThrow();
            // The slot spans 0 to the interval's length and is placed at the interval's min by the
            // insert below, e.g. (0,60) inserted at 100.
            BlastBlockSlot blastBlockSlot = new BlastBlockSlot(0, blastBlockInterval.length(), activeMiningFrontFeature());

            blastBlockPointer.schedule().miningFrontSequence(blastBlockPointer.miningFront())
                    .insert(blastBlockInterval.min(), blastBlockSlot);

            // Start and complete both run here, so the feature is already completed when apply
            // returns.
            activeMiningFrontFeature().start();
            activeMiningFrontFeature().complete();

            // Runs before onSequenceChanged, so it receives the pointer's available set as it
            // stood before the refresh.
            schedule().scheduleAdvancementDelayIfNecessary(
                    activeMiningFrontFeature(),
                    blastBlockPointer.availableIntervalSet()
            );
            blastBlockPointer.onSequenceChanged();

            return new SchedulingStepResult(List.of(blastBlockSlot), List.of());
        } else {
            // The pointer is refreshed even when nothing was inserted.
            blastBlockPointer.onSequenceChanged();
        }
        return new SchedulingStepResult();
    }

    protected BlastBlockFeature activeMiningFrontFeature() {
        return (BlastBlockFeature) blastBlockPointer.activeMiningFrontFeature();
    }

    public PlanBasedSchedule<?> schedule() {
        return blastBlockPointer.schedule();
    }
}
