/*
 * Estimates and commits the charging of one block by one charger. Arrival time comes from the
 * road-graph path between the charger's base and the mining front, setup and per-well durations
 * come from the charger's ChargingFeature, and usable time is the intersection of block and
 * charger availability. apply builds a ChargingTask and inserts equipment and block slots for each
 * interval of the claimed time. It then marks the remaining wells completed, registers the task
 * and refreshes both pointers.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentAlternative;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingFeature;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingTask;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.ChargingBlockPointer;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Charging alternative is the main bridge between a Charger and a Charging block:
 *  - schedules charger and block slots inside a schedule
 *  - starts charging of the block and marks its remaining wells as completed
 * The charging duration is estimated from the charger's arrival time, setup time and charging set duration.
 */
public class ChargingAlternative extends EquipmentAlternative {
    /**
     * Supplies the schedule, mining front, block feature and block availability; the charger
     * pointer supplies the equipment and its availability.
     */
    protected ChargingBlockPointer chargingBlockPointer;
    protected EquipmentPointer<Charger> chargerPointer;

    public ChargingAlternative(ChargingBlockPointer chargingBlockPointer,
                               EquipmentPointer<Charger> chargerPointer) {
        super(chargingBlockPointer.schedule());
        this.chargingBlockPointer = chargingBlockPointer;
        this.chargerPointer = chargerPointer;
    }

    public double estimatedSetupTime() {
        return equipment().getFeatureOrThrow(ChargingFeature.class).getEstimatedSetupDuration(
                chargingBlockFeature().getBeginPosition(),
                schedule().schedulingPolicy().getPercentile()
        );
    }

    /**
     * Setup plus one set duration per whole remaining well: with setup 50, set duration 20 and 8.7
     * remaining wells, floor gives 8 and the result is 210.
     */
    public double estimatedRemainingChargingTime() {
        double estimatedSetupTime = estimatedSetupTime();
        double setDuration = equipment().getFeature(ChargingFeature.class).getChargingSetDuration(
                chargingBlockPointer.activeMiningFrontFeature(),
                schedule().schedulingPolicy().getPercentile()
        );
        int wellsCount = (int) Math.floor(estimatedRemainingWellsCount());
        return estimatedSetupTime + wellsCount * setDuration;
    }

    public int estimatedWellsCount() {
        double estimatedSetupTime = estimatedSetupTime();
        // Time left for charging after travel and setup; an unreachable charger has infinite
        // arrival time, which makes this negative and the count 0.
        double estimatedChargingTime = availableIntervalSet().length() - estimatedArrivalTime() - estimatedSetupTime;
        if (estimatedChargingTime > 0) {
            double setDuration = equipment().getFeature(ChargingFeature.class).getEstimatedCycleDuration(
                    chargingBlockPointer.activeMiningFrontFeature(),
                    schedule().schedulingPolicy().getPercentile()
            );
            // Wells that fit, capped at those remaining: length 600, arrival 100, setup 50 and
            // cycle 40 give floor(450/40)=11, and with 8 wells remaining the result is 8.
            return (int) Math.min(
                    estimatedRemainingWellsCount(),
                    Math.floor(estimatedChargingTime / setDuration)
            );
        } else {
            return 0;
        }
    }

    public double estimatedTimePerWell() {
        return Utils.zidz(
                estimatedRemainingChargingTime(),
                estimatedWellsCount()
        );
    }

    public double estimatedArrivalTime() {
        RoadGraphPath path = schedule().getPath(
                equipment().getBasePosition(),
                miningFront().getSourcePosition(),
                equipment()
        );
        // A missing or improper path yields positive infinity, which carries into
        // estimatedWellsCount and estimatedDuration.
        return path.exists() && path.isProper() ? path.getEstimatedTravelTime() : Double.POSITIVE_INFINITY;
    }

    public double estimatedRemainingWellsCount() {
        return chargingBlockPointer.activeMiningFrontFeature().getRemainingWellsCount();
    }

    public IntervalSet availableIntervalSet() {
        // Only time free for both the block and the charger counts.
        return chargingBlockPointer.availableIntervalSet().intersection(chargerPointer.availableIntervalSet());
    }

    public ChargingBlockFeature chargingBlockFeature() {
        return chargingBlockPointer.activeMiningFrontFeature();
    }

    public MiningFront miningFront() {
        return chargingBlockPointer.miningFront();
    }

    @Override
    public Charger equipment() {
        return chargerPointer.equipment();
    }

    @Override
    public PlanBasedSchedule<?> schedule() {
        return chargingBlockPointer.schedule();
    }

    public double remainingWellsCount() {
        return chargingBlockPointer.remainingWellsCount();
    }

    public double estimatedDuration() {
        // Sets how much of the shared available time apply claims.
        return estimatedArrivalTime() + estimatedRemainingChargingTime();
    }

    public SchedulingStepResult apply() {
        // The task runs from the earliest shared available time to the end of the scheduling
        // interval and carries the block pointer's remaining wells count rather than the
        // feature-based estimate.
        ChargingTask chargingTask = new ChargingTask(
                schedule().getModel().getNextTaskId(),
                availableIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(),
                remainingWellsCount(),
                equipment(),
                miningFront()
        );

        List<ScheduleSlot> scheduleSlots = new ArrayList<>();
        // The claimed time may span several disjoint intervals; each one gets its own equipment
        // slot and mining-front slots, all tied to the same task.
        for(Interval interval : availableIntervalSet().leftSubset(estimatedDuration()).intervals()) {
            GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(chargingTask, interval);
            schedule().equipmentSequence(equipment()).insert(equipmentSlot.beginTime(), equipmentSlot);
            scheduleSlots.add(equipmentSlot);

            // With OpenpitSchedulingSlotsFactory, a charging task yields one ChargingBlockSlot per
            // interval.
            for(ActiveMiningFrontSlot miningFrontSlot : schedule().getSchedulingSlotsFactory().createActiveMiningFrontSlots(Collections.singletonList(chargingTask), interval)) {
                schedule().miningFrontSequence(miningFront()).insert(miningFrontSlot.beginTime(), miningFrontSlot);
                scheduleSlots.add(miningFrontSlot);
            }
        }
        chargingTask.setScheduled(true);

        chargingBlockFeature().start();
        // All remaining wells are marked completed at once; the int cast drops any fraction, so
        // 8.7 adds 8.
        chargingBlockFeature().addCompletedWellsCount((int)remainingWellsCount());

        // Called after the slots are inserted and before either pointer is refreshed.
        schedule().scheduleAdvancementDelayIfNecessary(
                chargingBlockFeature(),
                availableIntervalSet()
        );

        // Fronts without a mine area are not registered; the set keeps one entry per front even if
        // the front is charged more than once.
        if (miningFront().getMineArea() != null) {
            // Register the mining front as scheduled within its mine area
            schedule().getScheduledMiningFronts().computeIfAbsent(miningFront().getMineArea(), ma -> new HashSet<>()).add(miningFront());
        }

        schedule().addTask(chargingTask);
        // Both pointers learn of the sequence change only after all inserts and feature updates
        // are done.
        chargingBlockPointer.onSequenceChanged();
        chargerPointer.onSequenceChanged();

        return new SchedulingStepResult(scheduleSlots, List.of(chargingTask));
    }
}
