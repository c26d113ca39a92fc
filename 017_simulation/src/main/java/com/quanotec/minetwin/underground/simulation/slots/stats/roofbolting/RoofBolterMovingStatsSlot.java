/*
 * A moving stats slot for a roof bolter that reports the stope feature's completed bolt count,
 * read live while open and frozen on close; open clears the frozen value so the slot can be
 * reused.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;

import java.util.function.Supplier;

public class RoofBolterMovingStatsSlot extends RoofBolterStatsSlot<Equipment> implements MovingStatsSlot {

	// -1 while the slot is open; the value is fixed on close
	protected int completedBoltsCount = -1;
	
	public RoofBolterMovingStatsSlot(Equipment equipment, RoofBoltingTask roofBoltingTask) {
		super(equipment, roofBoltingTask);
	}

	public int getCompletedBoltsCount() {
		// Any negative value counts as open, so the feature is asked directly; for example, -1
		// with the feature at 14 gives 14, while a frozen 9 gives 9.
		return completedBoltsCount < 0 ? roofBoltingStopeFeature.getCompletedBoltsCount() : completedBoltsCount;
	}

	@Override
	public void close() {
		completedBoltsCount = getCompletedBoltsCount();
		super.close();
	}

	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);
		completedBoltsCount = -1;
	}
	
	@Override
	public RoofBolterMovingStatsSlot copy() {
		// The copy starts open with no frozen count, since the field starts at -1.
		return new RoofBolterMovingStatsSlot(getEquipment(), getRoofBoltingTask());
	}

}
