/*
 * Models one scheduling option: one drilling machine working one drilling stope, built from the
 * machine's pointer and the stope's pointer. Estimates come from the machine's DrillingFeature at
 * the policy's percentile: setup time, travel from the machine's base, cycle time, and how many
 * wells fit into the window that machine and stope share. calculateIsValid partly rests on these
 * estimates. apply() commits the option by creating a DrillingTask, inserting slots into the
 * machine's and the front's sequences and advancing the stope's completed wells.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingTask;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class DrillingAlternative extends UndergroundAlternative {

    protected EquipmentPointer<DrillingMachine> equipmentPointer;
    protected DrillingStopePointer drillingStopePointer;

    public DrillingAlternative(EquipmentPointer<DrillingMachine> equipmentPointer, DrillingStopePointer drillingStopePointer) {
        // The schedule comes from the equipment pointer and is cast to UndergroundSchedule; a
        // pointer built on any other schedule type throws ClassCastException here.
        super((UndergroundSchedule) equipmentPointer.schedule());
        this.equipmentPointer = equipmentPointer;
        this.drillingStopePointer = drillingStopePointer;
    }

    @Override
    public double previouslyCompletedFraction() {
        // Delegates to the stope pointer, which divides completed wells by completed plus
        // remaining wells.
        return drillingStopePointer.completedFraction();
    }

    /**
     * Calculates estimated drilling equipment setup time for the percentile set in the scheduling policy.
     */
    public double estimatedSetupTime() {
        // Setup depends on where the stope begins and on the policy percentile; getFeatureOrThrow
        // makes a machine without a DrillingFeature fail at this call.
        return equipment().getFeatureOrThrow(DrillingFeature.class).getEstimatedSetupDuration(drillingStopeFeature().getBeginPosition(),
                schedule().schedulingPolicy().getPercentile() );
    }

    /**
     * Calculates estimated remaining drilling time including setup.
     * <p>
     * The drilling machine drills {@link DrillingFeature#getDrillsCount()} wells in parallel in each cycle.
     */
    public double estimatedRemainingDrillingTime() {
        double setupTime = estimatedSetupTime();
        double cycleDuration = equipment().getFeature(DrillingFeature.class).getDrillSetDuration(drillingStopePointer.activeMiningFrontFeature(),
                schedule().schedulingPolicy().getPercentile());
        // Wells are rounded up to whole cycles, e.g. 10 remaining wells with 3 drills give
        // ceil(3.33) = 4 cycles, so with setup 20 and cycle 15 the result is 20 + 4 * 15 = 80.
        int remainingCyclesCount = (int) Math.ceil(estimatedRemainingWellsCount() /
                equipment().getFeature(DrillingFeature.class).getDrillsCount());
        return setupTime + remainingCyclesCount * cycleDuration;
    }

    /**
     * Calculate the number of drilled wells within available interval
     * <p>
     * The drilling machine drills {@link DrillingFeature#getDrillsCount()} wells in parallel in each cycle.
     */
    public int estimatedWellsCount() {
        double setupTime = estimatedSetupTime();
        // Drilling time is the window length minus travel and setup; an infinite arrival time (no
        // proper path) makes it negative infinity, so the method returns 0.
        double drillingTime = availableIntervalSet().length() - estimatedArrivalTime() - setupTime;
        if (drillingTime > 0) {
            double cycleDuration = equipment().getFeature(DrillingFeature.class).getDrillSetDuration(drillingStopePointer.activeMiningFrontFeature(),
                    schedule().schedulingPolicy().getPercentile());
            // Only whole cycles count and the result never exceeds the remaining wells: 70 time
            // units, cycle 15 and 3 drills give floor(4.67) = 4 cycles and 12 wells, capped to 10
            // if only 10 remain.
            return (int) Math.min(
                    estimatedRemainingWellsCount(),
                    equipment().getFeature(DrillingFeature.class).getDrillsCount() * Math.floor(drillingTime / cycleDuration)
            );
        } else {
            return 0;
        }
    }

    @Override
    public boolean calculateIsValid() {
        // Every check must hold; the setup-or-volume check lets an option with zero wells pass as
        // long as its setup time is positive.
        return relativeTargetFulfillment() <= 0
                && checkMaxScheduledMiningFronts()
                && mineAreasMatch()
                && !availableIntervalSet().isZeroLength()
                && !workingIntervalSet().isZeroLength()
                && (estimatedSetupTime() > 0 || estimatedWorkVolume() > 0)
                && pathsArePassable();
    }

    /**
     * Calculates an average time to drill one well
     */
    public double estimatedTimePerWell() {
        // Divides the time for all remaining wells, setup included, by the wells that fit in the
        // window, using Utils.zidz for the division.
        return Utils.zidz(estimatedRemainingDrillingTime(), estimatedWellsCount());
    }

    /**
     * Returns the travel time between the machine's base position and its miningFront,
     * or infinity if there is no proper path.
     */
    public double estimatedArrivalTime() {
        RoadGraphPath path = schedule()
                .getPath(equipment().getBasePosition(), miningFront().getSourcePosition(), equipment());
        // A missing or improper path yields positive infinity, which makes estimatedWellsCount
        // return 0 and estimatedDuration infinite.
        return (path.exists() && path.isProper()) ? path.getEstimatedTravelTime() : Double.POSITIVE_INFINITY;
    }

    public double estimatedRemainingWellsCount() {
        return drillingStopePointer.activeMiningFrontFeature().getRemainingWellsCount();
    }

    public DrillingMachine equipment() {
        return equipmentPointer.equipment();
    }

    public MiningFront miningFront() {
        return drillingStopePointer.miningFront();
    }

    public DrillingStopeFeature drillingStopeFeature() {
        return drillingStopeRecord().activeMiningFrontFeature();
    }

    public DrillingStopePointer drillingStopeRecord() {
        return drillingStopePointer;
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        // The option can run only when both the machine and the stope are available, so the window
        // is the intersection of their sets.
        return equipmentPointer.availableIntervalSet().intersection(drillingStopePointer.availableIntervalSet());
    }

    @Override
    public double estimatedDuration() {
        // Travel plus setup plus every remaining cycle, so it covers all remaining wells, not only
        // those that fit in the window.
        return estimatedArrivalTime() + estimatedRemainingDrillingTime();
    }

    /**
     * Creates DrillingTask, slots for equipment and miningFront and adds them to sequence.
     */
    @Override
    public SchedulingStepResult apply() {
        // The task runs from the first working instant to the end of the scheduling horizon and
        // carries the wells count estimated for the window.
        DrillingTask drillingTask = new DrillingTask(
                schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(),
                estimatedWellsCount(),
                equipment(),
                miningFront()
        );

        List<ScheduleSlot> scheduleSlots = new ArrayList<>();

        // Each separate interval of the working set gets its own machine slot and its own
        // mining-front slots, each inserted into the matching sequence at its begin time and
        // collected for the result.
        for (Interval interval : workingIntervalSet()) {
            GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory().
                    createGraphAgentScheduleSlot(drillingTask, interval);
            schedule().equipmentSequence(equipment()).insert(equipmentSlot.beginTime(), equipmentSlot);
            scheduleSlots.add(equipmentSlot);

            for (ActiveMiningFrontSlot miningFrontSlot : schedule().getSchedulingSlotsFactory().
                    createActiveMiningFrontSlots(Collections.singletonList(drillingTask), interval)) {
                schedule().miningFrontSequence(miningFront()).insert(miningFrontSlot.beginTime(), miningFrontSlot);
                scheduleSlots.add(miningFrontSlot);
            }
        }

        // Records the front as scheduled under its mine area, creating the set for that area on
        // first use.
        schedule().getScheduledMiningFronts().computeIfAbsent(miningFront().getMineArea(), ma -> new HashSet<>()).add(miningFront());
        drillingTask.setScheduled(true);
        drillingStopePointer.activeMiningFrontFeature().start();
        // Advances the stope by the wells this option drills in its window.
        drillingStopePointer.activeMiningFrontFeature().addCompletedWellsCount(estimatedWellsCount());
        schedule().scheduleAdvancementDelayIfNecessary(drillingStopePointer.activeMiningFrontFeature(), availableIntervalSet());
        schedule().addTask(drillingTask);
        return new SchedulingStepResult(scheduleSlots, List.of(drillingTask));
    }

    @Override
    public double estimatedWorkVolume() {
        return estimatedWellsCount();
    }

    @Override
    public List<Equipment> equipments() {
        return Collections.singletonList(equipment());
    }

    @Override
    public List<MiningFront> miningFronts() {
        return Collections.singletonList(miningFront());
    }

    @Override
    public List<TransportationSource> transportationSources() {
        // Drilling moves no material, so both transportation lists are empty.
        return Collections.emptyList();
    }

    @Override
    public List<TransportationDestination> transportationDestinations() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        // Produces e.g. "#5: Drill 10 wells at <front> by <machine> over period of <working set>",
        // recomputing estimatedWellsCount on each call.
        return "#" + id() + ": Drill " +
                estimatedWellsCount() + " wells at " + miningFront().getName() +
                " by " + equipments().stream().map(Equipment::getName).collect(Collectors.joining(", ")) +
                " over period of " + workingIntervalSet().toString();
    }

}
