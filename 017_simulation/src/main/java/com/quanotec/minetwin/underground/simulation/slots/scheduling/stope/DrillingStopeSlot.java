/*
 * A stope schedule slot for drilling. It holds the drilling tasks of one time window, sums their
 * maximum work amounts into a well count at construction, and lazily collects the distinct
 * drilling machines used. The first task supplies the mining-front feature, so the list must not
 * be empty.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.underground.simulation.stope.StopeSlot;

import java.util.List;
import java.util.stream.Collectors;

public class DrillingStopeSlot extends StopeSlot implements EquipmentsSlot {
	private List<DrillingTask> tasks;
	private List<DrillingMachine> equipments;
	private int wellsCount;

	public DrillingStopeSlot(double beginTime, double endTime, List<DrillingTask> tasks) {
		super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
		this.tasks = tasks;
		// The int cast truncates the total, so maximum work amounts of 4.0 and 1.5 give 5 wells,
		// not 5.5.
		wellsCount = (int) tasks.stream().mapToDouble(Task::getMaxWorkAmount).sum();
	}

	public int getWellsCount() {
		return wellsCount;
	}

	public List<DrillingMachine> getEquipments() {
		if (equipments == null) {
			// This reads the field directly rather than calling getTasks(). The result is computed
			// once, de-duplicated by equals, and returned unmodifiable.
			equipments = tasks.stream()
					.map(EquipmentTask::equipment)
					.distinct()
					.toList();
		}
		return equipments;
	}

	public List<DrillingTask> getTasks() {
		return tasks;
	}

	@Override
	public DrillingStopeSlot copy() {
		// The task list reference is shared and the well count is recomputed from it.
		DrillingStopeSlot copy = new DrillingStopeSlot(min(), max(), getTasks());
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		// The distinct machine names are joined with commas between the front name and the time
		// range.
		return "[Drill + " + miningFront().getName()
				+ " by "
				+ getEquipments().stream().map(Equipment::getName).collect(Collectors.joining(", "))
				+ " " + this.beginTime() + " -> " + this.endTime() + "]";
	}
}
