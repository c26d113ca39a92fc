/*
 * Records a continuous miner's auxiliary work on a mining front. At construction it snapshots the
 * miner's current auxiliary work and the front's current advanced offset, and it reports the front
 * through the task's active stope feature.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.AuxWork;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;

public class ContinuousMinerAuxWorkStatsSlot extends ContinuousMinerStatsSlot<ContinuousMiningTask>
		implements MiningFrontSlot, WorkingSlot {

	protected AuxWork auxWork;
	protected double actualOffset;
	protected ContinuousMiningStopeFeature continuousMiningStopeFeature;

	public ContinuousMinerAuxWorkStatsSlot(ContinuousMiner equipment, ContinuousMiningTask continuousMiningTask) {
		super(equipment, continuousMiningTask);
		continuousMiningStopeFeature = continuousMiningTask.getActiveMiningFrontFeature();

		// Read once, so the slot keeps this auxiliary work after the miner moves on to other work.
		auxWork = getEquipment().getFeature(ContinuousMiningFeature.class).getCurrentAuxWork();
		// Taken from the front's own ContinuousMiningStopeFeature rather than from the task's
		// active feature held in continuousMiningStopeFeature.
		actualOffset = continuousMiningTask.getMiningFront()
				.getFeature(ContinuousMiningStopeFeature.class).getCurrentAdvancedOffset();
	}

	public AuxWork getAuxWork() {
		return auxWork;
	}

	public double getActualOffset() {
		return actualOffset;
	}

	@Override
	public MiningFront miningFront() {
		return continuousMiningStopeFeature.getMiningFront();
	}

	@Override
	public ContinuousMinerAuxWorkStatsSlot copy() {
		// The constructor would re-read aux work and offset from the current state, so both are
		// overwritten with this slot's snapshot.
		ContinuousMinerAuxWorkStatsSlot copy = new ContinuousMinerAuxWorkStatsSlot(getEquipment(), getTask());
		copy.auxWork = this.auxWork;
		copy.actualOffset = this.actualOffset;
		return copy;
	}
}
