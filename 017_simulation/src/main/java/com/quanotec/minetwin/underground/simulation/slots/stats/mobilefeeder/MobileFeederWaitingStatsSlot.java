/*
 * A stats slot for a mobile feeder that is waiting, adding nothing to the base position data
 * beyond its distinct type.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder;

import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;

public class MobileFeederWaitingStatsSlot extends MobileFeederStatsSlot{

	public MobileFeederWaitingStatsSlot(MobileFeeder equipment, Conveyor currentConveyor, double currentOffset) {
		super(equipment, currentConveyor, currentOffset);
	}

}
