/*
 * Binds the idling replenishment-station slot to fixed battery recharging stations. copy reads the
 * inherited equipment field directly rather than calling getEquipment, and builds a new slot on
 * that same station.
 */
package com.quanotec.minetwin.core.slots.stats.energy.fixedbattery;

import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.slots.stats.energy.AbstractEnergyReplenishmentStationIdlingStatsSlot;

public class FixedBatteryRechargingStationIdlingStatsSlot
		extends AbstractEnergyReplenishmentStationIdlingStatsSlot<FixedBatteryRechargingStation> {

	public FixedBatteryRechargingStationIdlingStatsSlot(FixedBatteryRechargingStation equipment) {
		super(equipment);
	}

	@Override
	public FixedBatteryRechargingStationIdlingStatsSlot copy() {
		return new FixedBatteryRechargingStationIdlingStatsSlot(equipment);
	}
}
