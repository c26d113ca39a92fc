/*
 * Gathers the drilling planned for one drilling block and commits it to the mining front. It
 * starts from the DrillingBlockSlots already in the front's sequence, and more slots and estimated
 * wells are added through the add methods. apply() rebuilds front slots from those slots' times,
 * adds the estimated wells as completed, asks the schedule for an advancement delay, and makes the
 * drilling tasks depend on the tasks of the nearest earlier block slot. It also caps the number of
 * drills per block and reports progress.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.MiningFrontScheduleSlot;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.block.BlockSlot;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTopSurfaceBlockFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DrillingBlockSlot;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DrillingBlockPointer
	extends OpenpitMiningFrontPointer<DrillingBlockFeature> {

	protected List<DrillingBlockSlot> scheduledDrillingScheduleSlots = new ArrayList<>();
	/**
	 * Accumulated through addEstimatedScheduledWellsCount. While it is zero, apply() changes
	 * nothing.
	 */
	protected int estimatedScheduledWellsCount;

	public DrillingBlockPointer(OpenpitTargetBasedSchedule schedule, DrillingBlockFeature activeMiningFrontFeature) {
		super(schedule, activeMiningFrontFeature);
		scheduledDrillingScheduleSlots.addAll(sequence().slots().stream()
			.filter(DrillingBlockSlot.class::isInstance)
			.map(DrillingBlockSlot.class::cast)
			.toList());
	}

	public void apply() {

		if (estimatedScheduledWellsCount > 0 && !scheduledDrillingScheduleSlots.isEmpty()) {
			// distinct() keeps a task that spans several slots from appearing more than once in
			// the new slots and dependencies.
			List<DrillingTask> drillingTasks = scheduledDrillingScheduleSlots.stream()
				.flatMap(s -> s.getTasks().stream())
				.map(DrillingTask.class::cast)
				.distinct()
				.toList();
			// Each interval of this set becomes one new DrillingBlockSlot carrying all the
			// drilling tasks.
			IntervalSet intervalSet = new IntervalSet(scheduledDrillingScheduleSlots).asIntervalSet();

			//We can connect this task with some kind of excavation task, so we pick the nearest previous block slot.
			BlockSlot precedingTaskSlot = schedule().miningFrontSequence(miningFront()).slots().stream()
				.filter(s -> s.beginTime() < intervalSet.min())
				.filter(BlockSlot.class::isInstance)
				.map(BlockSlot.class::cast)
				.filter(s -> s.getTasks().stream().noneMatch(drillingTasks::contains))
				.max(Comparator.comparingDouble(MiningFrontScheduleSlot::endTime))
				.orElse(null);

			//It is important to not to change drilled wells count if we scheduled zero wells.
			for (Interval interval : intervalSet.intervals()) {
				schedule().miningFrontSequence(miningFront())
					.insert(interval.min(), new DrillingBlockSlot(interval.min(), interval.max(), drillingTasks));
			}
			activeMiningFrontFeature().addCompletedWellsCount(estimatedScheduledWellsCount);
			schedule().scheduleAdvancementDelayIfNecessary(activeMiningFrontFeature, availableIntervalSet);
			if (precedingTaskSlot != null) {
				// Every preceding task is linked to every drilling task. For example, 2 preceding
				// tasks and 3 drilling tasks give 6 dependencies, each requiring the COMPLETED
				// state.
				for (Task precedingTask : precedingTaskSlot.getTasks())
					for (DrillingTask drillingTask : drillingTasks)
						schedule().addDependency(precedingTask, drillingTask, DrillingTask.State.COMPLETED);
			}
		}
	}

	public boolean canScheduleMoreDrillsToBlock() {
		// A block without the top-surface feature allows only one drill.
		if (alreadyAssignedDrillsCount() < maxDrillingMachinesCount())
			return true;
		return false;
	}

	public int alreadyAssignedDrillsCount() {
		// Drills are counted as distinct equipment across slots, so one drill holding several
		// slots counts once.
		return (int) scheduledDrillingScheduleSlots.stream()
			.flatMap(s -> s.getEquipments().stream())
			.distinct()
			.count();
	}

	public void addScheduledDrillingScheduleSlot(DrillingBlockSlot scheduledDrillingScheduleSlot) {
		scheduledDrillingScheduleSlots.add(scheduledDrillingScheduleSlot);
	}

	public void addEstimatedScheduledWellsCount(int estimatedScheduledWellsCount) {
		this.estimatedScheduledWellsCount += estimatedScheduledWellsCount;
	}

	@Override
	public IntervalSet availableIntervalSet() {
		// The times of the block's own planned drilling slots are counted as available, so more
		// drills can be placed alongside them up to the machine cap.
		return super.availableIntervalSet().union(new IntervalSet(scheduledDrillingScheduleSlots));
	}

	public int estimatedRemainingWellsCount() {
		// Clamped at zero. For example, 10 remaining wells with 12 estimated gives 0, not -2.
		return Math.max(0, activeMiningFrontFeature().getRemainingWellsCount() - estimatedScheduledWellsCount);
	}

	public int initialRemainingWellsCount() {
		return activeMiningFrontFeature().getRemainingWellsCount();
	}

	public int completedWellsCount() {
		return activeMiningFrontFeature().getCompletedWellsCount();
	}

	public int maxDrillingMachinesCount() {
		DrillingBlockFeature feature = activeMiningFrontFeature();
		if (feature instanceof DrillingTopSurfaceBlockFeature dtsf)
			return dtsf.getMaxDrillingMachinesCount();
		else
			return 1;
	}

	public int remainingWellsCount() {
		return activeMiningFrontFeature().getRemainingWellsCount();
	}

	public double completedFraction() {
		// Passes the completed count and the total of completed plus remaining to Utils.zidz. For
		// example, 3 completed and 9 remaining pass 3 and 12.
		return Utils.zidz(completedWellsCount(), completedWellsCount() + remainingWellsCount());
	}
}
