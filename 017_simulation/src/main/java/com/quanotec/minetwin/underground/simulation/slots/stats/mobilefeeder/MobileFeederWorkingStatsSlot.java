/*
 * A stats slot for a mobile feeder at work; it carries the same position data as the waiting slot
 * and differs from it only by implementing WorkingSlot.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder;

import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;

public class MobileFeederWorkingStatsSlot extends MobileFeederStatsSlot implements WorkingSlot{

	public MobileFeederWorkingStatsSlot(MobileFeeder equipment, Conveyor currentConveyor, double currentOffset) {
		super(equipment, currentConveyor, currentOffset);
	}

}
