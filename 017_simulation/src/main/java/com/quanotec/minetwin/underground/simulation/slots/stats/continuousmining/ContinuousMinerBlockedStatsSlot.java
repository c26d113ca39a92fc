/*
 * Marks a period in which a continuous miner is blocked on a mining front. It stores the task's
 * active stope feature at construction and reports that feature's front.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;

public class ContinuousMinerBlockedStatsSlot extends ContinuousMinerStatsSlot<ContinuousMiningTask>
		implements MiningFrontSlot {

	protected ContinuousMiningStopeFeature continuousMiningStopeFeature;

	public ContinuousMinerBlockedStatsSlot(ContinuousMiner equipment, ContinuousMiningTask continuousMiningTask) {
		super(equipment, continuousMiningTask);
		continuousMiningStopeFeature = continuousMiningTask.getActiveMiningFrontFeature();
	}

	@Override
	public MiningFront miningFront() {
		return continuousMiningStopeFeature.getMiningFront();
	}

	@Override
	public ContinuousMinerBlockedStatsSlot copy() {
		// The copy re-reads the active stope feature from the task at the moment of copying.
		return new ContinuousMinerBlockedStatsSlot(getEquipment(), getTask());
	}
}
