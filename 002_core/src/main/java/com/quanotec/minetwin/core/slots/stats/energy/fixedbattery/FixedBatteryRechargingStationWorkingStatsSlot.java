/*
 * Binds the working replenishment-station slot to fixed battery recharging stations. copy passes
 * the station to the constructor, which reads a fresh baseline. The copy therefore counts energy
 * from the moment it is copied and starts with an empty list of served equipment.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fixedbattery;

import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.slots.stats.energy.AbstractEnergyReplenishmentStationWorkingStatsSlot;

public class FixedBatteryRechargingStationWorkingStatsSlot
		extends AbstractEnergyReplenishmentStationWorkingStatsSlot<FixedBatteryRechargingStation> {

	public FixedBatteryRechargingStationWorkingStatsSlot(FixedBatteryRechargingStation equipment) {
		super(equipment);
	}

	@Override
	public FixedBatteryRechargingStationWorkingStatsSlot copy() {
		return new FixedBatteryRechargingStationWorkingStatsSlot(equipment);
	}
}
