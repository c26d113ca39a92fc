/*
 * Turns a blast stope pointer into a scheduling alternative that blasts one mining front without
 * using any equipment. Its available time comes from the pointer, already narrowed to matching
 * blast periods, and its duration is that whole window. Applying it places one blast slot on the
 * front's sequence for each working interval. It then starts and completes the blast feature at
 * once and asks the schedule for an advancement delay.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.BlastStopeSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlastAlternative extends UndergroundAlternative {
    protected BlastStopePointer blastStopePointer;

    /**
     * The pointer's schedule must be an UndergroundSchedule; any other type makes the cast throw a
     * ClassCastException.
     */
    public BlastAlternative(BlastStopePointer blastStopePointer) {
        super((UndergroundSchedule) blastStopePointer.schedule());
        this.blastStopePointer = blastStopePointer;
    }

    public MiningFront miningFront() {
        return blastStopePointer.miningFront();
    }

    @Override
    public double estimatedDuration() {
        // Duration is the total length of the available set, not the time actually worked: a
        // window made of intervals of 2 and 3 time units gives 5.
        return availableIntervalSet().length();
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        return blastStopePointer.availableIntervalSet();
    }

    @Override
    public SchedulingStepResult apply() {
        List<ScheduleSlot> scheduleSlots = new ArrayList<>();

        // One BlastStopeSlot per working interval, each keyed in the front's sequence by its own
        // begin time.
        for (Interval interval : workingIntervalSet()) {
            BlastStopeSlot miningFrontSlot = new BlastStopeSlot(
                    interval.min(),
                    interval.max(),
                    blastStopePointer.activeMiningFrontFeature()
            );
            schedule().miningFrontSequence(miningFront())
                    .insert(miningFrontSlot.beginTime(), miningFrontSlot);
            scheduleSlots.add(miningFrontSlot);
        }

        // The feature is started and completed in the same step, so a blast counts as done as soon
        // as its slots are placed; the advancement delay is requested only after completion.
        blastStopePointer.activeMiningFrontFeature().start();
        blastStopePointer.activeMiningFrontFeature().complete();
        schedule().scheduleAdvancementDelayIfNecessary(blastStopePointer.activeMiningFrontFeature(), availableIntervalSet());
        return new SchedulingStepResult(scheduleSlots, List.of());
    }

    @Override
    public double estimatedWorkVolume() {
        // Fixed volume of 1, so a blast always reports positive work whatever its length.
        return 1;
    }

    @Override
    public List<Equipment> equipments() {
        return Collections.emptyList();
    }

    @Override
    public List<MiningFront> miningFronts() {
        return Collections.singletonList(miningFront());
    }

    @Override
    public List<TransportationSource> transportationSources() {
        return Collections.emptyList();
    }

    @Override
    public List<TransportationDestination> transportationDestinations() {
        return Collections.emptyList();
    }

    /**
     * Always passes, so the scheduled mining front limit does not hold back blasts; unlike
     * charging, apply also does not add the front to the schedule's scheduled-front map.
     */
    @Override
    public boolean checkMaxScheduledMiningFronts() {
        return true;
    }

    @Override
    public String toString() {
        return "#" + id() + ": Blast " + miningFront().getName() + " over period of " + workingIntervalSet().toString();
    }
}
