/*
 * Marks a continuous miner's moving period tied to a mining front, filling both the front-slot and
 * moving-slot roles. The front comes from the task's active stope feature, captured at
 * construction.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;

public class ContinuousMinerMovingStatsSlot extends ContinuousMinerStatsSlot<ContinuousMiningTask>
		implements MiningFrontSlot, MovingStatsSlot {

	protected ContinuousMiningStopeFeature continuousMiningStopeFeature;

	public ContinuousMinerMovingStatsSlot(ContinuousMiner equipment, ContinuousMiningTask continuousMiningTask) {
		super(equipment, continuousMiningTask);
		continuousMiningStopeFeature = continuousMiningTask.getActiveMiningFrontFeature();
	}

	@Override
	public MiningFront miningFront() {
		return continuousMiningStopeFeature.getMiningFront();
	}

	@Override
	public ContinuousMinerMovingStatsSlot copy() {
		// The copy re-reads the active stope feature from the task rather than reusing this slot's
		// field.
		return new ContinuousMinerMovingStatsSlot(getEquipment(), getTask());
	}

}
