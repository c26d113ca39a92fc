/*
 * Measures a continuous miner's mining progress on one front over a slot: the advanced-material
 * mass and the advanced offset at start and end. The constructor records the baseline mass and the
 * begin offset. While open, the getters read live from the stope feature; close freezes the values
 * and open resets them to NaN.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;

import java.util.function.Supplier;

public class ContinuousMinerMiningStatsSlot extends ContinuousMinerStatsSlot<ContinuousMiningTask>
		implements MiningFrontSlot, WorkingSlot {

	/**
	 * NaN marks the slot as open; any other value is the frozen result from close.
	 */
	protected double advancedMass = Double.NaN;
	protected double initialAdvancedMass = 0;
	protected double beginOffset;
	protected double endOffset = Double.NaN;
	protected ContinuousMiningStopeFeature continuousMiningStopeFeature;

	public ContinuousMinerMiningStatsSlot(ContinuousMiner equipment, ContinuousMiningTask continuousMiningTask) {
		super(equipment, continuousMiningTask);
		// Must be assigned before the next statement, because miningFront() dereferences this
		// field.
		continuousMiningStopeFeature = continuousMiningTask.getActiveMiningFrontFeature();

		this.initialAdvancedMass = miningFront().getFeature(ContinuousMiningStopeFeature.class)
				.getAdvancedMaterial().getSum();

		this.beginOffset = continuousMiningTask.getActiveMiningFrontFeature().getCurrentAdvancedOffset();
	}

	/**
	 * For example, a baseline of 1200 and a current advanced-material sum of 1500 give 300 while
	 * the slot is open.
	 */
	public double getAdvancedMass() {
		return Double.isNaN(advancedMass)
				? continuousMiningStopeFeature.getAdvancedMaterial().getSum() - initialAdvancedMass
				: advancedMass;
	}

	public double getBeginOffset() {
		return beginOffset;
	}

	public double getEndOffset() {
		return Double.isNaN(endOffset) ? continuousMiningStopeFeature.getCurrentAdvancedOffset() : endOffset;
	}

	public ContinuousMiningStopeFeature getContinuousMiningStopeFeature() {
		return continuousMiningStopeFeature;
	}

	@Override
	public MiningFront miningFront() {
		return continuousMiningStopeFeature.getMiningFront();
	}

	@Override
	public void close() {
		// Read before the field changes, so getAdvancedMass still computes the live delta.
		advancedMass = getAdvancedMass();
		endOffset = continuousMiningStopeFeature.getCurrentAdvancedOffset();
		super.close();
	}

	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);

		advancedMass = Double.NaN;
		endOffset = Double.NaN;
	}

	@Override
	public ContinuousMinerMiningStatsSlot copy() {
		// All four values are overwritten, so the copy keeps this slot's baselines and frozen
		// results instead of the ones the constructor reads from the current state.
		ContinuousMinerMiningStatsSlot copy = new ContinuousMinerMiningStatsSlot(getEquipment(), getTask());
		copy.initialAdvancedMass = initialAdvancedMass;
		copy.advancedMass = advancedMass;
		copy.beginOffset = beginOffset;
		copy.endOffset = endOffset;
		return copy;
	}

}
