/*
 * A working stats slot for a roof bolter that measures bolts completed and the stope feature's
 * begin offset over the slot's life. The constructor stores the task's completed amount and begin
 * offset as baselines; while open, the getters compute from the live task and feature, close
 * freezes both results, and open clears them again.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;

import java.util.function.Supplier;

public class RoofBolterRoofBoltingStatsSlot<E extends Equipment> extends RoofBolterStatsSlot<E> implements WorkingSlot {

	// -1 / NaN while the slot is open; the values are fixed on close
	protected int completedBoltsCount = -1;
	protected int initialCompletedBoltsCount = -1;
	protected double beginOffset;
	protected double endOffset = Double.NaN;

	public RoofBolterRoofBoltingStatsSlot(E equipment, RoofBoltingTask roofBoltingTask) {
		super(equipment, roofBoltingTask);
		// Baseline for the difference; open does not read it again.
		initialCompletedBoltsCount = (int)roofBoltingTask.getCompletedWorkAmount();
		beginOffset = roofBoltingTask.getActiveMiningFrontFeature().getBeginOffset();
	}

	public int getCompletedBoltsCount() {
		// Example: baseline 12 and task now at 20 gives 8 while open; after close the stored 8 is
		// returned.
		return completedBoltsCount == -1 ? (int) getRoofBoltingTask().getCompletedWorkAmount() - initialCompletedBoltsCount : completedBoltsCount;
	}

	public double getBeginOffset() {
		return beginOffset;
	}

	public double getEndOffset() {
		return Double.isNaN(endOffset) ? roofBoltingStopeFeature.getBeginOffset() : endOffset;
	}

	@Override
	public void close() {
		completedBoltsCount = getCompletedBoltsCount();
		endOffset = roofBoltingStopeFeature.getBeginOffset();
		super.close();
	}

	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);
		completedBoltsCount = -1;
		endOffset = Double.NaN;
	}
	
	@Override
	public RoofBolterRoofBoltingStatsSlot<E> copy() {
		return new RoofBolterRoofBoltingStatsSlot<E>(getEquipment(), getRoofBoltingTask());
	}

}
