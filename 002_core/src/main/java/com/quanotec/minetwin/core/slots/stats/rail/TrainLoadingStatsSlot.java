/*
 * Records a train's loading interval and reports the material gained over it, by comparing the
 * bunker contents captured when the slot was built with the contents at close or, while still
 * open, at the moment of the call.
 */
package com.quanotec.minetwin.core.slots.stats.rail;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.utils.container.Accumulator;

public class TrainLoadingStatsSlot extends TrainStatsSlot {

	public TrainLoadingStatsSlot(MineTrain train, RailSource source, RailDestination destination) {
		super(train, source, destination);
	}

	/**
	 * Called on the end load with the begin load as argument, so before close the result follows
	 * the bunker live rather than staying fixed.
	 */
	public Accumulator<Material> getLoadedMaterial() {
		return getEndLoad().getDifference(getBeginLoad());
	}

	@Override
	public TrainLoadingStatsSlot copy() {
		// The new slot reads its begin load from the train's bunker as it is now, not from this
		// slot's beginLoad.
		return new TrainLoadingStatsSlot(getEquipment(), source, destination);
	}

	
}
