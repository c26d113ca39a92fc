/*
 * A stope schedule slot for continuous mining. It keeps the tasks of one time window and, on first
 * request, derives the distinct continuous miners assigned to them. The superclass receives the
 * mining-front feature of the first task, so an empty task list throws NoSuchElementException.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;
import com.quanotec.minetwin.underground.simulation.stope.StopeSlot;

import java.util.List;

public class ContinuousMiningStopeSlot extends StopeSlot implements EquipmentsSlot {
	private List<ContinuousMiningTask> tasks;
	private List<ContinuousMiner> equipments;

	public ContinuousMiningStopeSlot(double beginTime, double endTime, List<ContinuousMiningTask> tasks) {
		super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
		this.tasks = tasks;
	}

	public List<ContinuousMiner> getEquipments() {
		if (equipments == null) {
			// The list is cached as an unmodifiable list after the first call. Tasks added to the
			// shared list later are not reflected in it.
			equipments = getTasks().stream()
					.map(EquipmentTask::equipment)
					.distinct()
					.toList();
		}
		return equipments;
	}

	public List<ContinuousMiningTask> getTasks() {
		return tasks;
	}

	@Override
	public ContinuousMiningStopeSlot copy() {
		// The original and the copy share one task list, while the copy's equipment cache starts
		// empty.
		ContinuousMiningStopeSlot copy = new ContinuousMiningStopeSlot(min(), max(), getTasks());
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		return "[ContinuousMining + " + miningFront().getName() + " " + this.beginTime() + " -> "
				+ this.endTime() + "]";
	}
}
