/*
 * Pointer into the schedule sequence of one equipment unit, fetched from the schedule once at
 * construction. It reports the equipment's current task from the last working slot when that slot
 * is a GraphAgentScheduleSlot, and otherwise from the equipment's control feature. Completed tasks
 * are reported as none. Mine-area closures come from the equipment's AssignmentFeature.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.scheduling.Sequence;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.core.tasks.Task;

public class EquipmentPointer<E extends Equipment> extends Pointer {

	protected E equipment;
	/**
	 * Held from construction, so sequence() keeps returning the sequence fetched then.
	 */
	protected Sequence<Slot> equipmentSequence;

	public EquipmentPointer(PlanBasedSchedule<?> schedule, E equipment) {
		super(schedule);
		this.equipment = equipment;
		this.equipmentSequence = schedule.equipmentSequence(equipment);
	}

	public E equipment() {
		return equipment;
	}

	@Override
	public Sequence<? extends Slot> sequence() {
		return equipmentSequence;
	}

	public Task currentTask() {
		Task task = null;
		WorkingSlot slot;
		if ((slot = lastWorkingSlot()) instanceof GraphAgentScheduleSlot) {
			GraphAgentScheduleSlot<?> graphAgentScheduleSlot = (GraphAgentScheduleSlot<?>) slot;
			task = graphAgentScheduleSlot.getTask();
		} else {
			EquipmentControlFeature controlFeature = equipment().getFeature(EquipmentControlFeature.class);
			task = controlFeature.currentTask();
		}
		// Both a missing task and a completed task give null, so callers only ever see tasks that
		// are not yet completed.
		return (task == null || task.currentState() == Task.State.COMPLETED) ? null : task;
	}

	public WorkingSlot lastWorkingSlot() {
		// The cast to WorkingSlot relies on the predicate that selects only WorkingSlot instances.
		return (WorkingSlot) sequence().lastSlot(WorkingSlot.class::isInstance);
	}

	@Override
	public MineAreasClosureOwner mineAreasClosureOwner() {
		return equipment().getFeature(AssignmentFeature.class);
	}
}
