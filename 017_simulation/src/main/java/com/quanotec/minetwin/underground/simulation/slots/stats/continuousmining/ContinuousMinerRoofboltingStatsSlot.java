/*
 * Counts the roof bolts a continuous miner places during one slot. The task's bolt count is stored
 * as a baseline at construction, and the getter reports the live difference while the slot is
 * open. Close freezes that count and open resets it to -1.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;

import java.util.function.Supplier;

public class ContinuousMinerRoofboltingStatsSlot extends ContinuousMinerStatsSlot<ContinuousMiningTask>
		implements MiningFrontSlot, WorkingSlot {

	/**
	 * -1 marks the slot as open, so getBoltedBoltsCount computes the value live.
	 */
	protected int boltedBolts = -1;
	protected int initialBoltedBolts = -1;
	protected ContinuousMiningStopeFeature continuousMiningStopeFeature;

	public ContinuousMinerRoofboltingStatsSlot(ContinuousMiner equipment, ContinuousMiningTask continuousMiningTask) {
		super(equipment, continuousMiningTask);
		continuousMiningStopeFeature = continuousMiningTask.getActiveMiningFrontFeature();
		this.initialBoltedBolts = continuousMiningTask.getBoltedBolts();
	}

	public int getBoltedBoltsCount() {
		// For example, a baseline of 5 and a task count of 12 give 7 while the slot is open.
		return boltedBolts == -1 ? getTask().getBoltedBolts() - initialBoltedBolts : boltedBolts;
	}

	@Override
	public void close() {
		// Called while the field is still -1, so the live delta is what gets frozen.
		boltedBolts = getBoltedBoltsCount();
		super.close();
	}

	@Override
	public void open(Supplier<Double> timeSupplier) {
		super.open(timeSupplier);

		boltedBolts = -1;
	}

	@Override
	public MiningFront miningFront() {
		return continuousMiningStopeFeature.getMiningFront();
	}

	@Override
	public ContinuousMinerRoofboltingStatsSlot copy() {
		ContinuousMinerRoofboltingStatsSlot copy = new ContinuousMinerRoofboltingStatsSlot(getEquipment(), getTask());
		// Both fields are overwritten so the copy keeps this slot's baseline and frozen count
		// rather than the task's current ones.
		copy.initialBoltedBolts = this.initialBoltedBolts;
		copy.boltedBolts = this.boltedBolts;
		return copy;
	}
}
