/*
 * A working stats slot for a scaler that measures square meters scaled and the stope feature's
 * begin offset over the slot's life. Baselines are taken in the constructor; while open, the
 * getters compute from the live task and feature, close freezes both results, and open clears
 * them.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.scaling;

import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;

import java.util.function.Supplier;

public class ScalerScalingStatsSlot extends ScalerStatsSlot implements WorkingSlot  {

	// -1 / NaN while the slot is open; the values are fixed on close
	protected double completedSquareMeters = -1d;
	protected double initialCompletedSquareMeters = -1d;
	protected double beginOffset;
	protected double endOffset = Double.NaN;

	public ScalerScalingStatsSlot(Scaler equipment, ScalingTask scalingTask) {
		super(equipment, scalingTask);
		initialCompletedSquareMeters = scalingTask.getCompletedWorkAmount();
		beginOffset = scalingStopeFeature.getBeginOffset();
	}

	public double getCompletedSquareMeters() {
		// The sentinel test is an exact match on -1; for example, baseline 30.5 and task now at
		// 42.0 gives 11.5 while open.
		return completedSquareMeters == -1d ? getScalingTask().getCompletedWorkAmount() - initialCompletedSquareMeters : completedSquareMeters;
	}

	public double getBeginOffset() {
		return beginOffset;
	}

	public double getEndOffset() {
		return Double.isNaN(endOffset) ? scalingStopeFeature.getBeginOffset() : endOffset;
	}

	@Override
	public void close() {
		// Read before the assignment, while the sentinel is still set, so the live difference is
		// what gets stored.
		completedSquareMeters = getCompletedSquareMeters();
		endOffset = scalingStopeFeature.getBeginOffset();
		super.close();
	}

	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);
		completedSquareMeters = -1d;
		endOffset = Double.NaN;
	}
	
	@Override
	public ScalerScalingStatsSlot copy() {
		ScalerScalingStatsSlot copy = new ScalerScalingStatsSlot(getEquipment(), getScalingTask());
		copy.completedSquareMeters = completedSquareMeters;
		return copy;
	}
}
