/*
 * Marks a railveyor's wait tied to unbooking; it adds no state to RailVeyorStatsSlot, only its own
 * slot type and a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.railveyor;

import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorRoute;

public class RailVeyorUnbookWaitingSlot extends RailVeyorStatsSlot {

	public RailVeyorUnbookWaitingSlot(RailVeyor railVeyor, FlowNode source, FlowNode destination, RailVeyorRoute railVeyorRoute) {
		super(railVeyor, source, destination, railVeyorRoute);
	}
	@Override
	public RailVeyorUnbookWaitingSlot copy() {
		// The copy keeps the same nodes and route, but its begin load comes from the bunker at
		// call time.
		return new RailVeyorUnbookWaitingSlot(getEquipment(), source, destination, railVeyorRoute);
	}	
}
