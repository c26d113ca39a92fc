/*
 * Marks the setup work of a continuous miner's relocation, recording the relocation task's
 * destination node once at construction.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining;

import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMinerRelocationTask;

public class ContinuousMinerRelocationSetupStatsSlot extends ContinuousMinerStatsSlot<ContinuousMinerRelocationTask>
		implements WorkingSlot {

	protected RoadNode destNode;

	public ContinuousMinerRelocationSetupStatsSlot(ContinuousMiner equipment,
			ContinuousMinerRelocationTask relocationTask) {
		super(equipment, relocationTask);
		// getDestination returns this stored reference, not whatever the task reports later.
		this.destNode = relocationTask.getDestNode();
	}

	public RoadNode getDestination() {
		return destNode;
	}

	@Override
	public ContinuousMinerRelocationSetupStatsSlot copy() {
		// The destination is taken from the task again when copying.
		return new ContinuousMinerRelocationSetupStatsSlot(getEquipment(), getTask());
	}

}
