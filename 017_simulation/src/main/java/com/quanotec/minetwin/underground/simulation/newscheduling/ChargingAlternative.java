/*
 * Pairs one charger with one charging stope and estimates how many wells it can charge in their
 * shared free time, then books that work when applied. Availability is the intersection of the
 * charger's and the stope's free time. The well count is what fits after travel and setup, capped
 * by the wells still left. Applying creates a ChargingTask, inserts equipment and mining front
 * slots for each working interval, registers the front as scheduled in its mine area, and adds to
 * the stope feature's completed wells.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.MineArea;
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
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargingFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ChargingAlternative extends UndergroundAlternative {
    protected EquipmentPointer<Charger> equipmentPointer;
    protected ChargingStopePointer chargingStopePointer;

    public ChargingAlternative(EquipmentPointer<Charger> equipmentPointer, ChargingStopePointer chargingStopePointer) {
        // The equipment pointer's schedule must be an UndergroundSchedule, or the cast throws.
        super((UndergroundSchedule) equipmentPointer.schedule());
        this.equipmentPointer = equipmentPointer;
        this.chargingStopePointer = chargingStopePointer;
    }

    @Override
    public double previouslyCompletedFraction() {
        return chargingStopePointer.completedFraction();
    }

    public double estimatedSetupTime() {
        // Setup time depends on the stope's begin position and the policy percentile;
        // getFeatureOrThrow fails if the charger has no ChargingFeature.
        return equipment().getFeatureOrThrow(ChargingFeature.class).getEstimatedSetupDuration(
                chargingStopeFeature().getBeginPosition(),
                schedule().schedulingPolicy().getPercentile()
        );
    }

    /**
     * Full time to finish the stope: setup plus one charging-set duration per remaining well. With
     * setup 1, 3 wells left and a set duration of 2, this gives 1 + 3 × 2 = 7.
     */
    public double estimatedRemainingChargingTime() {
        double setupTime = estimatedSetupTime();
        double cycleDuration = equipment().getFeature(ChargingFeature.class).getChargingSetDuration(
                chargingStopeFeature(),
                schedule().schedulingPolicy().getPercentile()
        );
        int remainingCyclesCount = (int) Math.floor(estimatedRemainingWellsCount());
        return setupTime + remainingCyclesCount * cycleDuration;
    }

    /**
     * Wells that fit: available length minus arrival and setup, divided by the cycle duration,
     * floored and capped by the wells left. With 10 available, arrival 1, setup 1, cycle 2 and 3
     * wells left, 8 / 2 = 4, capped to 3. An infinite arrival time makes the remainder negative
     * and gives 0.
     */
    public int estimatedWellsCount() {
        double setupTime = estimatedSetupTime();
        double chargingTime = availableIntervalSet().length() - estimatedArrivalTime() - setupTime;

        if (chargingTime > 0) {
            double cycleDuration = equipment().getFeature(ChargingFeature.class).getEstimatedCycleDuration(
                    chargingStopeFeature(),
                    schedule().schedulingPolicy().getPercentile()
            );
            return (int) Math.min(estimatedRemainingWellsCount(), Math.floor(chargingTime / cycleDuration));
        } else {
            return 0;
        }
    }

    public double estimatedTimePerWell() {
        // Passes the remaining charging time and the well count that fits to Utils.zidz.
        return Utils.zidz(estimatedRemainingChargingTime(), estimatedWellsCount());
    }

    public double estimatedArrivalTime() {
        // The path runs from the charger's base to the front's source position. A missing or
        // improper path makes the arrival time and estimatedDuration infinite.
        RoadGraphPath path = schedule().getPath(equipment().getBasePosition(), miningFront().getSourcePosition(), equipment());
        return path.exists() && path.isProper() ? path.getEstimatedTravelTime() : Double.POSITIVE_INFINITY;
    }

    public double estimatedRemainingWellsCount() {
        return chargingStopeFeature().getRemainingWellsCount();
    }

    public MiningFront miningFront() {
        return chargingStopePointer.miningFront();
    }

    public Charger equipment() {
        return equipmentPointer.equipment();
    }

    public ChargingStopeFeature chargingStopeFeature() {
        return chargingStopeRecord().activeMiningFrontFeature();
    }

    public ChargingStopePointer chargingStopeRecord() {
        return chargingStopePointer;
    }

    @Override
    public boolean calculateIsValid() {
        // Every condition must hold; a run that fits zero wells still passes the work check when
        // its setup time is positive.
        if (relativeTargetFulfillment() <= 0 &&
                checkMaxScheduledMiningFronts() &&
                mineAreasMatch() &&
                !availableIntervalSet().isZeroLength() &&
                !workingIntervalSet().isZeroLength() &&
                (estimatedWorkVolume() > 0 || estimatedSetupTime() > 0) &&
                pathsArePassable()
        ) {
            return true;
        }
        return false;
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        // Only time when both the charger and the stope are free.
        return equipmentPointer.availableIntervalSet().intersection(chargingStopePointer.availableIntervalSet());
    }

    @Override
    public double estimatedDuration() {
        // Arrival plus the full remaining charging time, not only the part that fits, so an
        // unreachable stope gives an infinite duration.
        return estimatedArrivalTime() + estimatedRemainingChargingTime();
    }

    @Override
    public SchedulingStepResult apply() {
        // The task spans from the start of the working set to the end of the scheduling interval;
        // its well count is computed before the stope feature is updated below.
        ChargingTask chargingTask = new ChargingTask(
                schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(),
                estimatedWellsCount(),
                equipment(),
                miningFront()
        );

        List<ScheduleSlot> scheduleSlots = new ArrayList<>();
        for (Interval interval : workingIntervalSet()) {
            GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(chargingTask, interval);
            schedule().equipmentSequence(equipment()).insert(equipmentSlot.beginTime(), equipmentSlot);
            scheduleSlots.add(equipmentSlot);
            // The factory may return several mining front slots per interval; each one is inserted
            // and reported.
            for (ActiveMiningFrontSlot miningFrontSlot : schedule().getSchedulingSlotsFactory().createActiveMiningFrontSlots(Collections.singletonList(chargingTask),
                    interval)) {
                schedule().miningFrontSequence(miningFront()).insert(miningFrontSlot.beginTime(), miningFrontSlot);
                scheduleSlots.add(miningFrontSlot);
            }
        }
        // Registers the front under its mine area; the set is created on first use and ignores a
        // front that is already present.
        schedule()
                .getScheduledMiningFronts()
                .computeIfAbsent(miningFront().getMineArea(), (MineArea ma) -> new HashSet<>())
                .add(miningFront());

        chargingTask.setScheduled(true);
        // Starts the feature and adds the same well count that was given to the task, then lets
        // the schedule decide on an advancement delay from the available set.
        chargingStopePointer.activeMiningFrontFeature().start();
        chargingStopePointer.activeMiningFrontFeature().addCompletedWellsCount(estimatedWellsCount());
        schedule().scheduleAdvancementDelayIfNecessary(chargingStopePointer.activeMiningFrontFeature(), availableIntervalSet());

        schedule().addTask(chargingTask);
        return new SchedulingStepResult(scheduleSlots, List.of(chargingTask));
    }

    @Override
    public double estimatedWorkVolume() {
        // Work volume is the number of wells that fit, so it is zero when travel and setup fill
        // the window.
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
        return Collections.emptyList();
    }

    @Override
    public List<TransportationDestination> transportationDestinations() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return "#" + id() + ": Charge " + estimatedWellsCount() + " wells at " + miningFront().getName() + " by " + equipment().getName() +
                " over period of " + workingIntervalSet().toString();
    }
}
