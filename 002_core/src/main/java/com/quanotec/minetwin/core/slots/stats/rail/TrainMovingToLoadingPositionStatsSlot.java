/*
 * Marks the time a train spends moving to a loading position; it adds no state to TrainStatsSlot,
 * only its own slot type and a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.rail;

import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.MineTrain;

public class TrainMovingToLoadingPositionStatsSlot extends TrainStatsSlot {

	public TrainMovingToLoadingPositionStatsSlot(MineTrain train, RailSource source, RailDestination destination) {
		super(train, source, destination);
	}

	@Override
	public TrainMovingToLoadingPositionStatsSlot copy() {
		// The copy takes its begin load from the bunker at call time.
		return new TrainMovingToLoadingPositionStatsSlot(getEquipment(), source, destination);
	}

	
}
