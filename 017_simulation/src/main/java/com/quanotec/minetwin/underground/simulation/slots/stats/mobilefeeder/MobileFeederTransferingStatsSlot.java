/*
 * A stats slot for a mobile feeder moving between conveyors, keeping its starting position in the
 * base class and the target conveyor and offset passed to the constructor.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder;

import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;

public class MobileFeederTransferingStatsSlot extends MobileFeederStatsSlot {

	/**
	 * Target of the transfer; this class sets it only in the constructor.
	 */
	protected Conveyor destConveyor;
	protected double destOffset;
	
	public MobileFeederTransferingStatsSlot(MobileFeeder equipment, Conveyor currentConveyor, double currentOffset,
			Conveyor destConveyor, double destOffset) {
		super(equipment, currentConveyor, currentOffset);
		this.destConveyor = destConveyor;
		this.destOffset = destOffset;
	}
	
	public Conveyor getDestConveyor() {
		return destConveyor;
	}
	
	public double getDestOffset() {
		return destOffset;
	}

}
