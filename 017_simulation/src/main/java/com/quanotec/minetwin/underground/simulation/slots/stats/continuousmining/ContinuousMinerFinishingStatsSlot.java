/*
 * Marks a continuous miner's finishing period on a mining front. The task's active stope feature
 * is taken at construction and used to report the front; no progress figures are kept.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;

public class ContinuousMinerFinishingStatsSlot extends ContinuousMinerStatsSlot<ContinuousMiningTask>
		implements MiningFrontSlot {

	protected ContinuousMiningStopeFeature continuousMiningStopeFeature;

	public ContinuousMinerFinishingStatsSlot(ContinuousMiner equipment, ContinuousMiningTask continuousMiningTask) {
		super(equipment, continuousMiningTask);
		// Set in the constructor before any call to miningFront, which dereferences it.
		continuousMiningStopeFeature = continuousMiningTask.getActiveMiningFrontFeature();
	}

	@Override
	public MiningFront miningFront() {
		return continuousMiningStopeFeature.getMiningFront();
	}

	@Override
	public ContinuousMinerFinishingStatsSlot copy() {
		// The new slot takes its stope feature from the task's active feature at the moment of
		// copying.
		return new ContinuousMinerFinishingStatsSlot(getEquipment(), getTask());
	}

}
