/*
 * A stope schedule slot for loader haulage that holds exactly one LoaderHaulageTask. Its feature
 * is looked up on the mining front by the HaulageStopeFeature type and passed to the superclass as
 * an ActiveMiningFrontFeature. haulageStopeFeature casts the active feature back to that type, and
 * copy rebuilds the slot from the single task and the slot's mining front.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.stope.StopeSlot;

import java.util.List;
import java.util.stream.Collectors;

public class HaulageStopeSlot extends StopeSlot implements EquipmentsSlot {
	private List<LoaderHaulageTask> tasks;
	private List<Loader> equipments;

	public HaulageStopeSlot(double beginTime, double endTime, LoaderHaulageTask task, MiningFront miningFront) {
		// Casting a null lookup result succeeds, but a feature of a type other than
		// ActiveMiningFrontFeature throws ClassCastException here.
		super(beginTime, endTime, (ActiveMiningFrontFeature) miningFront.getFeature(HaulageStopeFeature.class));
		// List.of gives an immutable one-element list and rejects a null task with
		// NullPointerException.
		this.tasks = List.of(task);
	}

	public HaulageStopeFeature haulageStopeFeature() {
		// If the active feature is not a HaulageStopeFeature, this cast throws ClassCastException.
		return ((HaulageStopeFeature) activeFeature());
	}

	public List<Loader> getEquipments() {
		if (equipments == null) {
			// With one task this list holds a single loader. It is cached after the first call.
			equipments = getTasks().stream()
					.map(EquipmentTask::equipment)
					.distinct()
					.toList();
		}
		return equipments;
	}

	public List<LoaderHaulageTask> getTasks() {
		return tasks;
	}

	@Override
	public HaulageStopeSlot copy() {
		// The copy is rebuilt from the only task and the front, so it does the same feature lookup
		// again.
		HaulageStopeSlot copy = new HaulageStopeSlot(min(), max(), getTasks().getFirst(), miningFront());
		copy.setMinDuration(minDuration);
		return copy;
	}

	@Override
	public String toString() {
		return "[Haul + " + miningFront().getName()
				+ " by "
				+ getEquipments().stream().map(f -> f.getName()).collect(Collectors.joining(", "))
				+ " " + this.beginTime() + " -> " + this.endTime() + "]";
	}
}
