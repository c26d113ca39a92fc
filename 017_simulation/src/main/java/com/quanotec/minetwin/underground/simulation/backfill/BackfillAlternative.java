/*
 * Offers backfilling one stope as a scheduling alternative. It is valid only while the stope's
 * backfill feature has no sampled duration and the base checks pass. Its available time is the
 * gaps in that stope's mining-front sequence, clipped to the scheduling window. Applying it
 * creates a BackfillTask and a slot with the same span, inserts the slot into the front's sequence
 * and hands the task to the schedule. It uses no equipment or transport and reports a single
 * mining front.
 */
package com.quanotec.minetwin.underground.simulation.backfill;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.newscheduling.UndergroundAlternative;
import com.quanotec.minetwin.underground.simulation.newscheduling.UndergroundSchedule;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import java.util.Collections;
import java.util.List;

public class BackfillAlternative extends UndergroundAlternative {


    /**
     * Supplies the stope through getMiningFront and the sampled duration used for validity; apply
     * casts its front to Stope, so that front must be a Stope.
     */
    protected BackfillStopeFeature backfillStopeFeature;

    public BackfillAlternative(
            UndergroundSchedule schedule,
            BackfillStopeFeature backfillStopeFeature
    ) {
        super(schedule);
        this.backfillStopeFeature = backfillStopeFeature;
    }

    @Override
    public SchedulingStepResult apply() {
        // The task runs from the earliest to the latest time of the working interval set, so any
        // inner gap in that set is covered as well.
        BackfillTask task = new BackfillTask(
                schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                workingIntervalSet().max(),
                (Stope) backfillStopeFeature.getMiningFront()
        );

        BackfillScheduleSlot backfillScheduleSlot = new BackfillScheduleSlot(
                workingIntervalSet().min(),
                workingIntervalSet().max(),
                task
        );

        // The slot is keyed by its begin time; once it is in the sequence its span is no longer
        // among the gaps that calculateAvailableIntervalSet reads.
        schedule()
                .miningFrontSequence(backfillStopeFeature.getMiningFront())
                .insert(backfillScheduleSlot.beginTime(), backfillScheduleSlot);

        schedule().scheduleTask(task);

        return SchedulingStepResult.empty();
    }

    @Override
    protected boolean calculateIsValid() {
        // The duration stays NaN until BackfillStopeFeature.start samples it, so a backfill that
        // has already begun is not offered again.
        if (!Double.isNaN(backfillStopeFeature.getBackfillDuration())) {
            return false;
        }

        if (!super.calculateIsValid()) {
            return false;
        }

        return true;
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        return new IntervalSet(schedule()
                .miningFrontSequence(backfillStopeFeature.getMiningFront())
                .gaps())
                .intersection(schedule().getSchedulingTimeInterval());
    }

    /**
     * Uses the whole available length rather than the chosen working span; e.g. gaps of 3 and 5
     * inside the window give 8.
     */
    @Override
    public double estimatedDuration() {
        return availableIntervalSet().length();
    }

    @Override
    public double estimatedWorkVolume() {
        return workingIntervalSet().length();
    }

    @Override
    public List<Equipment> equipments() {
        return Collections.emptyList();
    }

    @Override
    public List<MiningFront> miningFronts() {
        return Collections.singletonList(backfillStopeFeature.getMiningFront());
    }

    @Override
    public List<TransportationSource> transportationSources() {
        return Collections.emptyList();
    }

    @Override
    public List<TransportationDestination> transportationDestinations() {
        return Collections.emptyList();
    }
}
