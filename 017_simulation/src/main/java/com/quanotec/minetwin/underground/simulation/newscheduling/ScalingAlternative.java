/*
 * Models one candidate step that sends a scaler to scale the whole remaining area of a stope. The
 * equipment pointer supplies the schedule and the machine, and the stope pointer supplies the
 * mining front and its progress feature. Duration adds road travel from the machine's base to work
 * time taken at a percentile of its performance distribution, and the usable window is where both
 * pointers are free. apply books slots for the machine and the front over each working interval,
 * registers the front, credits the feature with the booked area and records the task.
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
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ScalingAlternative extends UndergroundAlternative {

    protected EquipmentPointer<Scaler> equipmentPointer;
    protected ScalingStopePointer scalingStopePointer;

    public ScalingAlternative(EquipmentPointer<Scaler> equipmentPointer,
                              ScalingStopePointer scalingStopePointer) {
        // The schedule is taken from the equipment pointer and must be an UndergroundSchedule,
        // otherwise the cast throws ClassCastException.
        super((UndergroundSchedule) equipmentPointer.schedule());
        this.equipmentPointer = equipmentPointer;
        this.scalingStopePointer = scalingStopePointer;
    }

    @Override
    public double previouslyCompletedFraction() {
        return scalingStopePointer.completedFraction();
    }

    public double estimatedRemainingScalingTime() {
        // Remaining area is paired with the scaler's performance value at the policy's percentile
        // and passed to Utils.zidz; a higher percentile picks a larger or equal performance value
        // from the distribution.
        return Utils.zidz(estimatedWorkVolume(), equipment().getFeature(ScalingFeature.class).getScalingPerformance()
                .inverseCumulativeProbability(schedule().schedulingPolicy().getPercentile()));
    }

    // Travel time between the equipment base and the mining front source position
    public double estimatedArrivalTime() {
        RoadGraphPath path = schedule().getPath(equipment().getBasePosition(),
                miningFront().getSourcePosition(),
                equipment());
        // A missing or improper path yields positive infinity, which makes estimatedDuration
        // infinite as well.
        return path.exists() && path.isProper()? path.getEstimatedTravelTime() : Double.POSITIVE_INFINITY;
    }

    public Scaler equipment() {
        return equipmentPointer.equipment();
    }

    public MiningFront miningFront() {
        return scalingStopePointer.miningFront();
    }

    @Override
    public double estimatedDuration() {
        return estimatedArrivalTime() + estimatedRemainingScalingTime();
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        // Only times when both the scaler and the stope are free remain; for example, equipment
        // free over [0,10] and stope free over [5,20] leave [5,10].
        return equipmentPointer.availableIntervalSet().intersection(scalingStopePointer.availableIntervalSet());
    }

    @Override
    public SchedulingStepResult apply() {
        // The task starts at the first working instant and is bounded by the end of the scheduling
        // horizon; its work volume is read here, before the feature is credited below.
        ScalingTask scalingTask = new ScalingTask(
                schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(),
                estimatedWorkVolume(),
                equipment(),
                miningFront());

        List<ScheduleSlot> scheduleSlots = new ArrayList<>();
        // Each working interval gets one equipment slot, inserted into the scaler's sequence at
        // its begin time, plus whatever mining-front slots the factory creates for the same
        // interval; all of them are also collected for the returned result.
        for(Interval interval : workingIntervalSet()) {
            GraphAgentScheduleSlot<?> equipmentSlot = schedule()
                    .getSchedulingSlotsFactory().createGraphAgentScheduleSlot(scalingTask, interval);
            schedule().equipmentSequence(equipment())
                    .insert(equipmentSlot.beginTime(), equipmentSlot);
            scheduleSlots.add(equipmentSlot);

            for (ActiveMiningFrontSlot miningFrontSlot : schedule()
                                                    .getSchedulingSlotsFactory()
                                                    .createActiveMiningFrontSlots(Collections.singletonList(scalingTask), interval)) {
                schedule().miningFrontSequence(miningFront())
                        .insert(miningFrontSlot.beginTime(), miningFrontSlot);
                scheduleSlots.add(miningFrontSlot);
            }
        }

        // The front is grouped under its mine area; the set keeps a front listed once even if it
        // is scheduled again.
        schedule().getScheduledMiningFronts()
                .computeIfAbsent(miningFront().getMineArea(), ma -> new HashSet<>()).add(miningFront());

        scalingTask.setScheduled(true);
        scalingStopePointer.activeMiningFrontFeature().start();
        // The whole remaining area is credited as completed at planning time, so the stope's
        // progress reflects the booked work before it is simulated.
        scalingStopePointer.activeMiningFrontFeature().addCompletedSquareMeters(estimatedWorkVolume());
        schedule().scheduleAdvancementDelayIfNecessary(
                scalingStopePointer.activeMiningFrontFeature(), availableIntervalSet());
        schedule().addTask(scalingTask);
        return new SchedulingStepResult(scheduleSlots, List.of(scalingTask));
    }

    @Override
    public double estimatedWorkVolume() {
        return scalingStopePointer.activeMiningFrontFeature().getRemainingSquareMeters();
    }

    @Override
    public List<Equipment> equipments() {
        return List.of(equipment());
    }

    @Override
    public List<MiningFront> miningFronts() {
        return List.of(miningFront());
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
        return "#" + id() + ": Scale " + estimatedWorkVolume() + " square meters " + miningFront().getName() + " by "
                + equipment().getName() + " over period of " + workingIntervalSet().toString();
    }
}
