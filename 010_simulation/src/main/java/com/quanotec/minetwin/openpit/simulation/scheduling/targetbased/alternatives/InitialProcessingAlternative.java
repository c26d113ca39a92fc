/*
 * Books the current task of one piece of equipment into the plan-based schedule. It fills the
 * equipment's free time with slots and, for equipment tasks, mirrors each slot onto the mining
 * front's free gaps as active-mining-front slots. It then starts the matching feature on that
 * front. The front comes from the task: a feature task names it directly, and a load-out task uses
 * its loading location when that location is a mining front. Every accessor reads through the
 * pointer, and apply() calls onSequenceChanged at the end so the pointer can update after the
 * insertions.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentAlternative;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

/**
 * Holds no scheduling state of its own: the current task, free intervals, schedule and equipment
 * are all read from the pointer on each call, so they follow the pointer's latest sequence.
 */
public class InitialProcessingAlternative<E extends Equipment> extends EquipmentAlternative {

	protected EquipmentPointer<E> equipmentPointer;

	public InitialProcessingAlternative(EquipmentPointer<E> equipmentPointer) {
		super(equipmentPointer.schedule());
		this.equipmentPointer = equipmentPointer;
	}

	public Task currentTask() {
		return equipmentPointer.currentTask();
	}

	public IntervalSet availableIntervalSet() {
		return equipmentPointer.availableIntervalSet();
	}

	@Override
	public PlanBasedSchedule<?> schedule() {
		return equipmentPointer.schedule();
	}

	@Override
	public Equipment equipment() {
		return equipmentPointer.equipment();
	}

	/**
	 * Returns only the mining-front slots. The equipment slots are inserted into the equipment
	 * sequence but are not listed, and no new task is reported because the task already exists.
	 */
	public SchedulingStepResult apply() {
		E equipment = equipmentPointer.equipment();
		Task currentTask = currentTask();
		MiningFront miningFront = miningFront();

		double estimatedTimeToComplete = currentTask.getEstimatedTimeToComplete();

		List<ScheduleSlot> scheduleSlots = new ArrayList<>();
		// The estimated time to complete sets how much of the equipment's free time is taken. Each
		// resulting interval gets its own equipment slot.
		for (Interval interval : availableIntervalSet()
			.leftSubset(estimatedTimeToComplete)
			.intervals()) {

			GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory()
				.createGraphAgentScheduleSlot(currentTask, interval);
			schedule().equipmentSequence(equipment).insert(equipmentSlot.beginTime(), equipmentSlot);

			// Only EquipmentTask instances also occupy the mining front. Other tasks take
			// equipment time only, as does any task whose miningFront() is null.
			if (currentTask instanceof EquipmentTask equipmentTask) {
				if (miningFront != null) {
					IntervalSet miningFrontAvailableIntervalSet = new IntervalSet(schedule()
						.miningFrontSequence(miningFront).gaps());

					// Only the earliest overlap between this equipment interval and the front's
					// gaps is booked. A zero-length overlap is skipped so that no empty front slot
					// is inserted.
					Optional<Interval> miningFrontInterval = interval.intersection(miningFrontAvailableIntervalSet).firstInterval();
					if (miningFrontInterval.isPresent() && !miningFrontInterval.get().isZeroLength()) {
						for (ActiveMiningFrontSlot miningFrontSlot : schedule().getSchedulingSlotsFactory()
							.createActiveMiningFrontSlots(Collections.singletonList(equipmentTask), miningFrontInterval.get())) {
							schedule().miningFrontSequence(miningFront).insert(
								miningFrontSlot.beginTime(), miningFrontSlot
							);
							scheduleSlots.add(miningFrontSlot);
						}
					}
				}
			}
		}

		// The feature to start is chosen from the task type. A feature task supplies its own
		// feature. A load-out from a mining front uses that front's ExcavationBlockFeature, if it
		// has one. Otherwise the value is null and the start step is skipped.
		ActiveMiningFrontFeature miningFrontFeature;
		if (currentTask instanceof ActiveMiningFrontFeatureTask) {
			ActiveMiningFrontFeatureTask activeMiningFrontFeatureTask = (ActiveMiningFrontFeatureTask) currentTask;
			miningFrontFeature = activeMiningFrontFeatureTask.getActiveMiningFrontFeature();
		} else if (currentTask instanceof ILoadOutTask
			&& ((ILoadOutTask) currentTask).getLoadingLocation() instanceof MiningFront) {
			MiningFront loadingMiningFront = (MiningFront) ((ILoadOutTask) currentTask).getLoadingLocation();
			if (loadingMiningFront.hasFeature(ExcavationBlockFeature.class)) {
				miningFrontFeature = loadingMiningFront.getFeature(ExcavationBlockFeature.class);
			} else miningFrontFeature = null;
		} else {
			miningFrontFeature = null;
		}
		if (miningFront != null && miningFrontFeature != null) {
			// The feature actually started is the one held in the schedule's feature container for
			// this front, looked up by the chosen feature's class. It is not the chosen instance
			// itself.
			ActiveMiningFrontFeature processingFeature = schedule().getMiningFrontFeatureContainers()
				.get(miningFront)
				.getFeature(miningFrontFeature.getClass());
			processingFeature.start();
			if (processingFeature instanceof ChargingBlockFeature) {
				ChargingBlockFeature chargingBlockFeature = (ChargingBlockFeature) processingFeature;
				// The remaining work amount is cast to int, so fractional work is truncated before
				// being counted as completed wells. For example, 7.9 adds 7.
				chargingBlockFeature.addCompletedWellsCount((int) currentTask.getRemainingWorkAmount());
			}
			// Records the front under its mine area. The set means scheduling the same front again
			// does not add a duplicate.
			schedule().getScheduledMiningFronts()
				.computeIfAbsent(miningFront().getMineArea(), ma -> new HashSet<>())
				.add(miningFront());
		}
		schedule().addTask(currentTask());
		equipmentPointer.onSequenceChanged();
		return new SchedulingStepResult(scheduleSlots, List.of());
	}

	/**
	 * The same resolution as in apply(): the feature task's front, or the load-out's loading
	 * location when it is a MiningFront. Any other task yields null.
	 */
	public MiningFront miningFront() {
		Task currentTask = currentTask();
		MiningFront miningFront;
		if (currentTask instanceof ActiveMiningFrontFeatureTask) {
			ActiveMiningFrontFeatureTask activeMiningFrontFeatureTask = (ActiveMiningFrontFeatureTask) currentTask;
			miningFront = activeMiningFrontFeatureTask.getMiningFront();
		} else if (currentTask instanceof ILoadOutTask) {
			ILoadOutTask loadOutTask = (ILoadOutTask) currentTask;
			TransportationSource loadingLocation = loadOutTask.getLoadingLocation();
			if (loadingLocation instanceof MiningFront) {
				MiningFront loadingMiningFront = (MiningFront) loadingLocation;
				miningFront = loadingMiningFront;
			} else miningFront = null;
		} else miningFront = null;
		return miningFront;
	}

}
