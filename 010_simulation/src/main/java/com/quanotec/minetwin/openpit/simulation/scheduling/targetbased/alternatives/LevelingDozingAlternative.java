/*
 * Builds a leveling-dozing task for a dozer at a dump area and books it into the dozer's first
 * free interval. The dozing window opens once the travel time to the dump area has passed. It
 * closes at whichever comes first: the end of that free interval or a cap set through
 * setEndDozingTime. apply() creates the task from that window, inserts the equipment slots, marks
 * the task scheduled, registers it with the schedule, and returns both the slots and the new task.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentAlternative;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask;

import java.util.ArrayList;
import java.util.List;

public class LevelingDozingAlternative extends EquipmentAlternative {

	protected EquipmentPointer<Dozer> dozerPointer;
	protected double timeToDumpArea;
	/**
	 * Infinite by default, so until a cap is set the window ends where the dozer's first free
	 * interval ends.
	 */
	protected double endDozingTime = Double.POSITIVE_INFINITY;
	protected DumpArea dumpArea;

	public LevelingDozingAlternative(
		PlanBasedSchedule<?> schedule,
		EquipmentPointer<Dozer> dozerPointer,
		DumpArea dumpArea,
		double timeToDumpArea
	) {
		super(schedule);
		this.dozerPointer = dozerPointer;
		this.timeToDumpArea = timeToDumpArea;
		this.dumpArea = dumpArea;
	}


	@Override
	public Equipment equipment() {
		return dozerPointer.equipment();
	}

	/**
	 * Always null, because leveling at a dump area books no mining-front time.
	 */
	public MiningFront miningFront() {
		return null;
	}

	public SchedulingStepResult apply() {
		Interval dozingInterval = getDozingInterval();
		
		// The task begins at the window start minus the travel time, so travel is part of the
		// task. Its end bound is the end of the scheduling interval. Its work amount is the window
		// length times the mean leveling performance. For example, with a first free interval of
		// [10, 50], a travel time of 5 and no cap, the window is [15, 50], the task begins at 10,
		// and the work amount is 35 times the performance.
		LevelingDozingTask task = new LevelingDozingTask(
			schedule().getModel().getNextTaskId(),
			dozingInterval.min() - timeToDumpArea,
			schedule().getSchedulingTimeInterval().max(),
			dozer(),
			dumpArea,
			dozingInterval.length() * dozerPointer.equipment().getMeanLevelingPerformance()
		);

		List<ScheduleSlot> scheduleSlots = new ArrayList<>();
		// The requested length is travel plus window length. That is the span from the first free
		// interval's start to the window end, 40 in the example above.
		for (Interval interval : availableIntervalSet()
			.leftSubset(estimatedTimeToComplete())
			.intervals()) {

			GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory()
				.createGraphAgentScheduleSlot(task, interval);
			scheduleSlots.add(equipmentSlot);
			schedule().equipmentSequence(dozer()).insert(equipmentSlot.beginTime(), equipmentSlot);
			// Called after each insertion so the pointer's free intervals stay current for the
			// next loop step.
			dozerPointer.onSequenceChanged();
		}
		task.setScheduled(true);
		schedule().addTask(task);
		return new SchedulingStepResult(scheduleSlots, List.of(task));
	}

	public Dozer dozer() {
		return dozerPointer.equipment();
	}

	public double estimatedTimeToComplete() {
		return estimatedArrivalTime() + estimatedDozingTime();
	}

	public double estimatedArrivalTime() {
		return timeToDumpArea;
	}

	public double estimatedDozingTime() {
		return getDozingInterval().length();
	}

	/**
	 * Returns the free intervals of the dozer.
	 */
	public IntervalSet availableIntervalSet() {
		return dozerPointer.availableIntervalSet();
	}

	public double getTimeToDumpArea() {
		return this.timeToDumpArea;
	}

	/**
	 * Infinite when the dozer has no free time. In that case the dozing interval also begins at
	 * infinity.
	 */
	public double getBeginTime() {
		Interval firstInterval = dozerPointer.availableIntervalSet().firstInterval().orElse(null);
		if (firstInterval != null) {
			return firstInterval.min();
		} else {
			return Double.POSITIVE_INFINITY;
		}
	}

	public double getEndTime() {
		Interval firstInterval = dozerPointer.availableIntervalSet().firstInterval().orElse(null);
		if (firstInterval != null) {
			return firstInterval.max();
		} else {
			return Double.POSITIVE_INFINITY;
		}
	}

	public double getEndDozingTime() {
		return endDozingTime;
	}

	public void setEndDozingTime(double endDozingTime) {
		this.endDozingTime = endDozingTime;
	}

	/**
	 * The start is shifted by travel time, and the end is capped by endDozingTime when that cap is
	 * earlier than the end of the free interval.
	 */
	public Interval getDozingInterval() {
		return new Interval(getBeginTime() + timeToDumpArea, Math.min(endDozingTime, getEndTime()));
	}
	
	public double getPerformance() {
		return dozerPointer.equipment().getMeanLevelingPerformance();
	}

	public Dozer getDozer() {
		return dozerPointer.equipment();
	}
}
