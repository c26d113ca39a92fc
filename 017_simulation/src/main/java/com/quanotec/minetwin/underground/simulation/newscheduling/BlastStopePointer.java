/*
 * Points at a blast stope feature within a plan-based schedule and works out when that stope is
 * blocked by stoppages and when it may be blasted.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.scheduling.MiningFrontPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;

public class BlastStopePointer extends MiningFrontPointer<BlastStopeFeature> {

    public BlastStopePointer(PlanBasedSchedule<?> schedule, BlastStopeFeature activeMiningFrontFeature) {
        super(schedule, activeMiningFrontFeature);
    }

    /**
     * Collects only StoppageSlot entries from the front's sequence within the scheduling interval,
     * then clips them to that interval, since a slot can start before it or end after it.
     */
    public IntervalSet unavailableIntervalSet() {
        return new IntervalSet(
                sequence().allSlotsBetween(
                        schedulingTimeInterval().min(),
                        schedulingTimeInterval().max(),
                        StoppageSlot.class::isInstance
                )
        ).intersection(schedulingTimeInterval());
    }

    @Override
    public IntervalSet availableIntervalSet() {
        // Keeps only the part of the base availability that lies inside a blast period slot whose
        // blast period matches the front's mine area; time outside every matching period is
        // dropped.
        return super.availableIntervalSet()
                .intersection(
                        new IntervalSet(
                                schedule().getBlastPeriodSlots().stream()
                                        .filter(s -> schedule().getModel().matchMineAreas(s.blastPeriod(), activeMiningFrontFeature.getMiningFront()))
                                        .toList())
                );
    }
}
