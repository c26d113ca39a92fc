/*
 * Models one candidate step that sends a shotcrete machine to spray the remaining volume of an
 * excavation stope. Time estimates add road travel from the machine's base to setup, spraying and
 * teardown, each taken at the scheduling policy's percentile. Validity combines schedule-level
 * checks with the need for either setup time or volume left. apply books machine and stope slots
 * over every working interval, registers the stope under its mine area, credits the feature with
 * the booked volume, lets it try to complete and records the task.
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
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingTask;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationStope;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ShotcretingAlternative extends UndergroundAlternative {

    protected EquipmentPointer<ShotcreteMachine> equipmentPointer;
    protected ShotcretingStopePointer shotcretingStopePointer;

    public ShotcretingAlternative(EquipmentPointer<ShotcreteMachine> equipmentPointer,
                                  ShotcretingStopePointer shotcretingStopePointer) {
        // The schedule is taken from the equipment pointer and must be an UndergroundSchedule,
        // otherwise the cast throws ClassCastException.
        super((UndergroundSchedule) equipmentPointer.schedule());
        this.equipmentPointer = equipmentPointer;
        this.shotcretingStopePointer = shotcretingStopePointer;
    }

    @Override
    public double previouslyCompletedFraction() {
        return shotcretingStopePointer.completedFraction();
    }

    public double estimatedSetupTime() {
        // Setup is estimated from where the stope feature begins, at the policy's percentile.
        return equipment().getFeatureOrThrow(ShotcretingFeature.class).getEstimatedSetupDuration(
                shotcretingStopeFeature().getBeginPosition(),
                schedule().schedulingPolicy().getPercentile());
    }

    public double estimatedTeardownTime() {
        // Teardown is the teardown-time distribution's value at the policy's percentile, so a
        // higher percentile gives a longer or equal estimate.
        return equipment().getFeatureOrThrow(ShotcretingFeature.class).getTeardownTime()
                .inverseCumulativeProbability(schedule().schedulingPolicy().getPercentile());
    }

    // Scheduled working time: setup, spraying (including rebound) and teardown
    public double estimatedRemainingShotcretingTime() {
        // Sprayed volume is the remaining volume scaled by one plus the rebound rate, then paired
        // with the spraying performance at the percentile in Utils.zidz; for 10 m3 and a rebound
        // rate of 0.2 the first argument is 12.
        return estimatedSetupTime() +
                Utils.zidz(estimatedWorkVolume() * (1 + equipment().getFeature(ShotcretingFeature.class).getReboundRate()),
                        equipment().getFeature(ShotcretingFeature.class).getShotcretingPerformance()
                                .inverseCumulativeProbability(schedule().schedulingPolicy().getPercentile())) +
                estimatedTeardownTime();
    }


    public double estimatedArrivalTime() {
        RoadGraphPath path = schedule().getPath(equipment().getBasePosition(),
                miningFront().getSourcePosition(),
                equipment());
        // Without a proper path the arrival time is positive infinity, which also makes
        // estimatedDuration infinite.
        return path.exists() && path.isProper() ? path.getEstimatedTravelTime() : Double.POSITIVE_INFINITY;
    }

    public ShotcreteMachine equipment() {
        return equipmentPointer.equipment();
    }

    public ExcavationStope miningFront() {
        return shotcretingStopePointer.miningFront();
    }

    @Override
    protected boolean calculateIsValid(){
        // All clauses must hold; the setup-or-volume clause keeps a stope with no volume left
        // schedulable as long as its setup estimate is positive, while zero setup and zero volume
        // make the alternative invalid.
        return relativeTargetFulfillment() <= 0 && checkMaxScheduledMiningFronts() &&
                mineAreasMatch() &&
                !availableIntervalSet().isZeroLength() &&
                !workingIntervalSet().isZeroLength() &&
                (estimatedSetupTime() > 0 || estimatedWorkVolume() > 0) &&
                pathsArePassable();
    }

    @Override
    public SchedulingStepResult apply() {
        // The task spans from the first working instant to the end of the scheduling horizon and
        // takes the volume read now, before the feature is credited.
        ShotcretingTask shotcretingTask = new ShotcretingTask(
                schedule().getModel().getNextTaskId(),
                workingIntervalSet().min(),
                schedule().getSchedulingTimeInterval().max(),
                estimatedWorkVolume(),
                equipment(),
                miningFront());

        List<ScheduleSlot> scheduleSlots = new ArrayList<>();
        // One equipment slot per working interval goes into the machine's sequence at its begin
        // time, and each mining-front slot the factory creates for that interval goes into the
        // stope's sequence; all are returned.
        for(Interval interval : workingIntervalSet()) {
            GraphAgentScheduleSlot<?> equipmentSlot = schedule()
                    .getSchedulingSlotsFactory().createGraphAgentScheduleSlot(shotcretingTask, interval);
            schedule().equipmentSequence(equipment())
                    .insert(equipmentSlot.beginTime(), equipmentSlot);
            scheduleSlots.add(equipmentSlot);

            for (ActiveMiningFrontSlot miningFrontSlot : schedule()
                    .getSchedulingSlotsFactory()
                    .createActiveMiningFrontSlots(Collections.singletonList(shotcretingTask), interval)) {
                schedule().miningFrontSequence(miningFront())
                        .insert(miningFrontSlot.beginTime(), miningFrontSlot);
                scheduleSlots.add(miningFrontSlot);
            }
        }

        // The stope is grouped under its mine area; the set ignores a repeated add.
        schedule().getScheduledMiningFronts()
                .computeIfAbsent(miningFront().getMineArea(), ma -> new HashSet<>()).add(miningFront());

        shotcretingTask.setScheduled(true);
        shotcretingStopePointer.activeMiningFrontFeature().start();
        // The full remaining volume is credited as completed at planning time, and tryComplete is
        // called only after that credit so it sees the updated amount.
        shotcretingStopePointer.activeMiningFrontFeature().addCompletedVolume(estimatedWorkVolume());
        shotcretingStopePointer.activeMiningFrontFeature().tryComplete();
        schedule().scheduleAdvancementDelayIfNecessary(
                shotcretingStopePointer.activeMiningFrontFeature(), availableIntervalSet());
        schedule().addTask(shotcretingTask);
        return new SchedulingStepResult(scheduleSlots, List.of(shotcretingTask));
    }

    @Override
    public IntervalSet calculateAvailableIntervalSet() {
        // Only periods when both the machine and the stope are free are kept.
        return equipmentPointer.availableIntervalSet()
                .intersection(shotcretingStopePointer.availableIntervalSet());
    }

    @Override
    public double estimatedDuration() {
        return estimatedArrivalTime() + estimatedRemainingShotcretingTime();
    }

    public ShotcretingStopeFeature shotcretingStopeFeature() {
        return shotcretingStopePointer.activeMiningFrontFeature();
    }

    @Override
    public double estimatedWorkVolume() {
        // Remaining volume of the stope feature, reported in cubic meters by toString.
        return shotcretingStopePointer.activeMiningFrontFeature().getRemainingVolume();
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
        return "#" + id() + ": Shotcrete " + estimatedWorkVolume() + " m3 at " + miningFront().getName() + " by " + equipment().getName() +
                " over period of " + workingIntervalSet().toString();
    }
}
