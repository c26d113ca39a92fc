/*
 * A stope schedule slot for shotcreting. It holds the shotcreting tasks of one time window and
 * totals their maximum work amounts as a volume at construction. The distinct shotcrete machines
 * are collected lazily. The superclass receives the first task's mining-front feature, so an empty
 * list throws NoSuchElementException.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingTask;
import com.quanotec.minetwin.underground.simulation.stope.StopeSlot;

import java.util.List;
import java.util.stream.Collectors;

public class ShotcretingStopeSlot extends StopeSlot implements EquipmentsSlot {
	private List<ShotcretingTask> tasks;
	private List<ShotcreteMachine> equipments;
	private double volume;

	public ShotcretingStopeSlot(double beginTime, double endTime, List<ShotcretingTask> tasks) {
		super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
		this.tasks = tasks;
		// The total is kept as a double without truncation, so amounts of 3.2 and 1.3 give 4.5.
		volume = tasks.stream().mapToDouble(Task::getMaxWorkAmount).sum();
	}

	public double getVolume() {
		return volume;
	}

	public List<ShotcretingTask> getTasks() {
		return tasks;
	}

	public List<ShotcreteMachine> getEquipments() {
		// The list is built once from the tasks, duplicates are removed by equals, and later calls
		// return the cached unmodifiable list.
		if (equipments == null) {
			equipments = getTasks().stream()
					.map(EquipmentTask::equipment)
					.distinct()
					.toList();
		}
		return equipments;
	}

	@Override
	public ShotcretingStopeSlot copy() {
		// The copy shares the task list and recomputes the volume, while its machine cache starts
		// empty.
		ShotcretingStopeSlot copy = new ShotcretingStopeSlot(min(), max(), getTasks());
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		return "[Shotcreting + " + miningFront().getName()
				+ " by "
				+ getEquipments().stream().map(Equipment::getName).collect(Collectors.joining(", "))
				+ " " + this.beginTime() + " -> " + this.endTime() + "]";
	}
}
