/*
 * Marks a continuous miner's relocation work, keeping the relocation task's destination node as
 * read when the slot is constructed.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMinerRelocationTask;

public class ContinuousMinerRelocationStatsSlot extends ContinuousMinerStatsSlot<ContinuousMinerRelocationTask>
		implements WorkingSlot {

	protected RoadNode destNode;

	public ContinuousMinerRelocationStatsSlot(ContinuousMiner equipment, ContinuousMinerRelocationTask relocationTask) {
		super(equipment, relocationTask);
		// Read once; getDestination returns this stored reference, not the task's current
		// destination.
		this.destNode = relocationTask.getDestNode();
	}

	public RoadNode getDestination() {
		return destNode;
	}

	@Override
	public ContinuousMinerRelocationStatsSlot copy() {
		// Builds a new slot from the same miner and task, which re-reads the destination.
		return new ContinuousMinerRelocationStatsSlot(getEquipment(), getTask());
	}
}
