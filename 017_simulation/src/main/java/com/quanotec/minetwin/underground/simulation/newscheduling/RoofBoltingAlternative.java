/*
 * Represents one candidate assignment of a roof bolter to a mining front that still has bolts to
 * install. The estimates chain together: travel time from the bolter's base over the road graph, a
 * per-bolt time taken at the scheduling percentile, and the number of whole bolts that fit in the
 * available time after arrival, capped by the bolts remaining at the front. apply() creates the
 * bolting task and occupies the bolter and the front in every working interval. It records the
 * front as scheduled for its mine area and credits the front feature with the estimated bolts. No
 * material is moved, so sources and destinations are empty.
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
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class RoofBoltingAlternative extends UndergroundAlternative {
	protected EquipmentPointer<RoofBolter> equipmentPointer;
	protected RoofboltingStopePointer roofboltingStopePointer;

	public RoofBoltingAlternative(
			EquipmentPointer<RoofBolter> equipmentPointer,
			RoofboltingStopePointer roofboltingStopePointer) {
		// The schedule is taken from the equipment pointer rather than passed in.
		super((UndergroundSchedule) equipmentPointer.schedule());
		this.equipmentPointer = equipmentPointer;
		this.roofboltingStopePointer = roofboltingStopePointer;
	}

	@Override
	public double previouslyCompletedFraction() {
		return roofboltingStopePointer.completedFraction();
	}

	public double estimatedRemainingBoltingTime() {
		// The per-bolt duration is the inverse cumulative probability of the time-per-bolt
		// distribution at the policy percentile. A percentile of 0.8 gives the time within which
		// 80% of bolts finish.
		double cycleDuration = equipment().<RoofBoltingFeature>getFeature(RoofBoltingFeature.class)
				.getTimePerBolt()
				.inverseCumulativeProbability(schedule().schedulingPolicy().getPercentile());
		// Fractional remaining counts are dropped: 12.7 remaining bolts at 90 s each gives 12 × 90
		// = 1080 s.
		int remainingCyclesCount = (int) Math.floor(estimatedRemainingBoltsCount());
		return remainingCyclesCount * cycleDuration;
	}

	public int estimatedBoltsCount() {
		// Bolting time is the total length of the available set minus travel time. An infinite
		// arrival time makes it negative, so no bolts are planned.
		double boltingTime = availableIntervalSet().length() - estimatedArrivalTime();
		if (boltingTime > 0) {
			double cycleDuration = equipment().<RoofBoltingFeature>getFeature(RoofBoltingFeature.class)
					.getTimePerBolt()
					.inverseCumulativeProbability(schedule().schedulingPolicy().getPercentile());
			// For example, with 3600 s available, 600 s of travel and 90 s per bolt, floor(3000 /
			// 90) = 33 bolts fit. With only 20 bolts remaining, the result is 20.
			return (int) Math.min(estimatedRemainingBoltsCount(), Math.floor(boltingTime / cycleDuration));
		}
		return 0;
	}

	public double estimatedTimePerBolt() {
		return Utils.zidz(estimatedRemainingBoltingTime(), estimatedBoltsCount());
	}

	public double estimatedArrivalTime() {
		final RoadGraphPath path = schedule().getPath(equipment().getBasePosition(), miningFront().getSourcePosition(), equipment());
		// A missing or improper path yields infinite arrival time, which later gives zero bolts in
		// estimatedBoltsCount and an infinite estimatedDuration.
		return path.exists() && path.isProper() ? path.getEstimatedTravelTime() : Double.POSITIVE_INFINITY;
	}

	public double estimatedRemainingBoltsCount() {
		return roofboltingStopePointer.activeMiningFrontFeature()
				.getRemainingBoltsCount();
	}

	public RoofBolter equipment() {
		return equipmentPointer.equipment();
	}

	public MiningFront miningFront() {
		return roofboltingStopePointer.miningFront();
	}

	@Override
	public SchedulingStepResult apply() {
		// The task starts at the first working interval but ends at the end of the whole
		// scheduling interval. Its bolt count is the estimate that fits in the available time.
		final RoofBoltingTask roofboltingTask = new RoofBoltingTask(schedule().getModel().getNextTaskId(), workingIntervalSet().min(), schedule().getSchedulingTimeInterval().max(), estimatedBoltsCount(), equipment(), miningFront());

		List<ScheduleSlot> scheduleSlots = new ArrayList<>();

		for (Interval interval: workingIntervalSet()) {
			final GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(roofboltingTask, interval);
			schedule().equipmentSequence(equipment()).insert(equipmentSlot.beginTime(), equipmentSlot);
			scheduleSlots.add(equipmentSlot);

			// The front receives its own active slots for each interval, so the front and the
			// bolter are blocked over the same periods.
			for (ActiveMiningFrontSlot miningFrontSlot: schedule().getSchedulingSlotsFactory().createActiveMiningFrontSlots(Collections.singletonList(roofboltingTask), interval)) {
				schedule().miningFrontSequence(miningFront()).insert(miningFrontSlot.beginTime(), miningFrontSlot);
				scheduleSlots.add(miningFrontSlot);
			}
		}

		// Registers the front under its mine area, creating that area's set on first use.
		schedule().getScheduledMiningFronts().computeIfAbsent(miningFront().getMineArea(), ma -> new HashSet<>()).add(miningFront());

		roofboltingTask.setScheduled(true);

		// The front feature is started and credited with the estimated bolts when the task is
		// scheduled, before the task itself runs.
		roofboltingStopePointer.activeMiningFrontFeature().start();
		roofboltingStopePointer.activeMiningFrontFeature().addCompletedBoltsCount(estimatedBoltsCount());

		// The schedule decides, from the front feature and the available intervals, whether an
		// advancement delay has to be booked.
		schedule().scheduleAdvancementDelayIfNecessary(roofboltingStopePointer.activeMiningFrontFeature(), availableIntervalSet());

		schedule().addTask(roofboltingTask);

		return new SchedulingStepResult(scheduleSlots, List.of(roofboltingTask));
	}

	@Override
	public IntervalSet calculateAvailableIntervalSet() {
		return equipmentPointer.availableIntervalSet().intersection(roofboltingStopePointer.availableIntervalSet());
	}

	@Override
	public double estimatedDuration() {
		// Duration covers travel plus the time for all remaining bolts, not only those that fit in
		// the available set.
		return estimatedArrivalTime() + estimatedRemainingBoltingTime();
	}

	@Override
	public double estimatedWorkVolume() {
		return estimatedBoltsCount();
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
		// Roof bolting moves no material, so no sources or destinations are involved.
		return Collections.emptyList();
	}

	@Override
	public List<TransportationDestination> transportationDestinations() {
		return Collections.emptyList();
	}

	@Override
	public String toString() {
		return "#" + id() + ": Install " + estimatedBoltsCount() + " bolts at "
				+ miningFront().getName() + " by " + equipment().getName()
				+ " over period of " + workingIntervalSet().toString();
	}
}
