/*
 * A stope schedule slot for roof bolting. It keeps the bolting tasks of one time window, sums
 * their maximum work amounts into a bolt count when built, and lazily gathers the distinct
 * machines doing the work. The superclass takes the first task's mining-front feature, so an empty
 * list throws NoSuchElementException.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;
import com.quanotec.minetwin.underground.simulation.stope.StopeSlot;

import java.util.List;
import java.util.stream.Collectors;

public class RoofBoltingStopeSlot extends StopeSlot implements EquipmentsSlot {
	private List<RoofBoltingTask> tasks;
	private List<MobileEquipment> equipments;
	private int boltsCount;

	public RoofBoltingStopeSlot(double beginTime, double endTime, List<RoofBoltingTask> tasks) {
		super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
		this.tasks = tasks;
		// Truncation by the int cast means amounts of 10.5 and 6.0 yield 16 bolts.
		boltsCount = (int) tasks.stream().mapToDouble(Task::getMaxWorkAmount).sum();
	}

	public int getBoltsCount() {
		return boltsCount;
	}

	public List<MobileEquipment> getEquipments() {
		if (equipments == null) {
			// The list is typed as MobileEquipment rather than a specific machine class. It is
			// computed once and de-duplicated by equals.
			equipments = getTasks().stream()
					.map(RoofBoltingTask::equipment)
					.distinct()
					.toList();
		}
		return equipments;
	}

	public List<RoofBoltingTask> getTasks() {
		return tasks;
	}

	@Override
	public RoofBoltingStopeSlot copy() {
		// The copy shares the task list, recounts the bolts and starts with an empty equipment
		// cache.
		RoofBoltingStopeSlot copy = new RoofBoltingStopeSlot(min(), max(), getTasks());
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		return "[RoofBolting + " + miningFront().getName()
				+ " by "
				+ getEquipments().stream().map(Equipment::getName).collect(Collectors.joining(", "))
				+ " " + this.beginTime() + " -> " + this.endTime() + "]";
	}
}
