/*
 * Records a mobile feeder's position as a conveyor plus an offset along it, captured in the
 * constructor and read through getters; the waiting, working and transferring slots in this
 * package extend it.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder;

import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;

public abstract class MobileFeederStatsSlot extends EquipmentStatsSlot<MobileFeeder> {

	protected Conveyor currentConveyor;
	protected double currentOffset;

	public MobileFeederStatsSlot(MobileFeeder equipment, Conveyor currentConveyor, double currentOffset) {
		super(equipment);
		this.currentConveyor = currentConveyor;
		this.currentOffset = currentOffset;
	}

	public Conveyor getCurrentConveyor() {
		return currentConveyor;
	}

	public double getCurrentOffset() {
		return currentOffset;
	}

}
