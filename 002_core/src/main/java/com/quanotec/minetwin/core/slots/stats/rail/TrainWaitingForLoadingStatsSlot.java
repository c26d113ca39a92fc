/*
 * Marks the time a train waits to be loaded; it adds no state to TrainStatsSlot, only its own slot
 * type and a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.rail;

import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.MineTrain;

public class TrainWaitingForLoadingStatsSlot extends TrainStatsSlot {

	public TrainWaitingForLoadingStatsSlot(MineTrain train, RailSource source, RailDestination destination) {
		super(train, source, destination);
	}

	@Override
	public TrainWaitingForLoadingStatsSlot copy() {
		// The copy reads its begin load from the bunker at call time.
		return new TrainWaitingForLoadingStatsSlot(getEquipment(), source, destination);
	}
	
}
