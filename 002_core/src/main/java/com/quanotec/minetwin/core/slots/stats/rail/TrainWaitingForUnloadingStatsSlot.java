/*
 * Marks the time a train waits to be unloaded; it adds no state to TrainStatsSlot, only its own
 * slot type and a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.rail;

import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.MineTrain;

public class TrainWaitingForUnloadingStatsSlot extends TrainStatsSlot {

	public TrainWaitingForUnloadingStatsSlot(MineTrain train, RailSource source, RailDestination destination) {
		super(train, source, destination);
	}

	@Override
	public TrainWaitingForUnloadingStatsSlot copy() {
		// The copy reads its begin load from the bunker at call time.
		return new TrainWaitingForUnloadingStatsSlot(getEquipment(), source, destination);
	}
	
}
