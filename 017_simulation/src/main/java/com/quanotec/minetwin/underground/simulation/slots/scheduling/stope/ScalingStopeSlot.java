/*
 * A stope schedule slot for scaling. It holds the scaling tasks of one time window and totals
 * their maximum work amounts as an area when built. On first request it derives the distinct
 * scalers assigned to them. The first task provides the mining-front feature passed to the
 * superclass, so the list must not be empty.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;
import com.quanotec.minetwin.underground.simulation.stope.StopeSlot;

import java.util.List;
import java.util.stream.Collectors;

public class ScalingStopeSlot extends StopeSlot implements EquipmentsSlot {
	private List<ScalingTask> tasks;
	private List<Scaler> equipments;
	private double squareMeters;

	public ScalingStopeSlot(double beginTime, double endTime, List<ScalingTask> tasks) {
		super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
		this.tasks = tasks;
		// Unlike the integer counts in the drilling and charging slots, this total stays a double,
		// so 12.5 and 7.25 give 19.75.
		squareMeters = tasks.stream().mapToDouble(Task::getMaxWorkAmount).sum();
	}

	public double getSquareMeters() {
		return squareMeters;
	}

	public List<ScalingTask> getTasks() {
		return tasks;
	}

	public List<Scaler> getEquipments() {
		// The result is computed on the first call, de-duplicated by equals and reused afterwards.
		if (equipments == null) {
			equipments = getTasks().stream()
					.map(EquipmentTask::equipment)
					.distinct()
					.toList();
		}
		return equipments;
	}

	@Override
	public ScalingStopeSlot copy() {
		// The copy reuses the same task list and recomputes the area from it.
		ScalingStopeSlot copy = new ScalingStopeSlot(min(), max(), getTasks());
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		return "[Scaling + " + miningFront().getName()
				+ " by "
				+ getEquipments().stream().map(Equipment::getName).collect(Collectors.joining(", "))
				+ " " + this.beginTime() + " -> " + this.endTime() + "]";
	}
}
