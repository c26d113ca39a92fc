/*
 * Marks the time a railveyor spends moving to an unloading position; it adds no state to
 * RailVeyorStatsSlot, only its own slot type and a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.railveyor;

import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorRoute;

public class RailVeyorMovingToUnloadingPositionStatsSlot extends RailVeyorStatsSlot {

	/**
	 * The pdestination parameter goes to the inherited destination field, and copy reads that
	 * field back.
	 */
	public RailVeyorMovingToUnloadingPositionStatsSlot(RailVeyor railVeyor, FlowNode source, FlowNode pdestination, RailVeyorRoute railVeyorRoute) {
		super(railVeyor, source, pdestination, railVeyorRoute);
	}

	@Override
	public RailVeyorMovingToUnloadingPositionStatsSlot copy() {
		return new RailVeyorMovingToUnloadingPositionStatsSlot(getEquipment(), source, destination, railVeyorRoute);
	}
}
