/*
 * Records a railveyor's unloading interval and reports the material given up, by subtracting the
 * bunker contents at close, or at call time while open, from those at construction.
 */
package com.quanotec.minetwin.core.slots.stats.railveyor;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorRoute;
import com.quanotec.utils.container.Accumulator;

public class RailVeyorUnloadingStatsSlot extends RailVeyorStatsSlot {

	public RailVeyorUnloadingStatsSlot(RailVeyor railVeyor, FlowNode source, FlowNode destination, RailVeyorRoute railVeyorRoute) {
		super(railVeyor, source, destination, railVeyorRoute);
	}

	@Override
	public RailVeyorUnloadingStatsSlot copy() {
		return new RailVeyorUnloadingStatsSlot(getEquipment(), source, destination, railVeyorRoute);
	}

	public Accumulator<Material> getUnloadedAccumulator() {
		// Begin load plus the end load scaled by -1. For example, 50 units at construction and 20
		// at close give 30.
		return beginLoad.getSum(getEndLoad().getMultiplied(-1));
	}
}
