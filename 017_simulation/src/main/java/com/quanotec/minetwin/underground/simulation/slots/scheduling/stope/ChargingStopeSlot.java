/*
 * A stope schedule slot for charging. It holds the charging tasks of one time window and totals
 * their maximum work amounts into a well count when it is built. On first request it also derives
 * the distinct chargers from the tasks. The superclass gets the mining-front feature of the first
 * task, so an empty list throws NoSuchElementException.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;
import com.quanotec.minetwin.underground.simulation.stope.StopeSlot;

import java.util.List;
import java.util.stream.Collectors;

public class ChargingStopeSlot extends StopeSlot implements EquipmentsSlot {
	private List<ChargingTask> tasks;
	private List<Charger> equipments;
	private int wellsCount;

	public ChargingStopeSlot(double beginTime, double endTime, List<ChargingTask> tasks) {
		super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
		this.tasks = tasks;
		// The sum of maximum work amounts is truncated toward zero by the int cast, so tasks of
		// 2.5 and 3.0 give 5 wells.
		wellsCount = (int) tasks.stream().mapToDouble(Task::getMaxWorkAmount).sum();
	}

	public int getWellsCount() {
		return wellsCount;
	}

	public List<ChargingTask> getTasks() {
		return tasks;
	}

	public List<Charger> getEquipments() {
		if (equipments == null) {
			// The list is built once and cached. Each equipment is cast to Charger, so a task on
			// any other machine type throws ClassCastException. Duplicates are removed by equals.
			equipments = getTasks().stream()
					.map(EquipmentTask::equipment)
					.map(Charger.class::cast)
					.distinct()
					.toList();
		}
		return equipments;
	}

	@Override
	public ChargingStopeSlot copy() {
		// The copy gets the same task list object but starts with an empty equipment cache and
		// recomputes its well count.
		ChargingStopeSlot copy = new ChargingStopeSlot(min(), max(), getTasks());
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		return "[Charge + " + miningFront().getName()
				+ " by "
				+ getEquipments().stream().map(Equipment::getName).collect(Collectors.joining(", "))
				+ " " + this.beginTime() + " -> " + this.endTime() + "]";
	}
}
