/*
 * Records a railveyor's loading interval and reports the material gained, by subtracting the
 * bunker contents from construction from the contents at close or, while open, at call time.
 */
package com.quanotec.minetwin.core.slots.stats.railveyor;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorRoute;
import com.quanotec.utils.container.Accumulator;

public class RailVeyorLoadingStatsSlot extends RailVeyorStatsSlot {

	public RailVeyorLoadingStatsSlot(RailVeyor railVeyor, FlowNode source, FlowNode destination, RailVeyorRoute railVeyorRoute) {
		super(railVeyor, source, destination, railVeyorRoute);
	}

	@Override
	public RailVeyorLoadingStatsSlot copy() {
		return new RailVeyorLoadingStatsSlot(getEquipment(), source, destination, railVeyorRoute);
	}

	public Accumulator<Material> getLoadedAccumulator() {
		// End load plus the begin load scaled by -1. For example, 10 units at construction and 40
		// at close give 30.
		return getEndLoad().getSum(beginLoad.getMultiplied(-1));
	}
}
