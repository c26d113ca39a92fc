/*
 * Records a train's unloading interval and reports the material given up, by comparing the bunker
 * contents from construction with those at close or, while open, at call time.
 */
package com.quanotec.minetwin.core.slots.stats.rail;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.utils.container.Accumulator;

public class TrainUnloadingStatsSlot extends TrainStatsSlot {

	public TrainUnloadingStatsSlot(MineTrain train, RailSource source, RailDestination destination) {
		super(train, source, destination);
	}

	public Accumulator<Material> getUnloadedMaterial() {
		// The operands are reversed from the loading slot: here the begin load is the receiver and
		// the end load the argument.
		return getBeginLoad().getDifference(getEndLoad());
	}

	@Override
	public TrainUnloadingStatsSlot copy() {
		return new TrainUnloadingStatsSlot(getEquipment(), source, destination);
	}

	
}
