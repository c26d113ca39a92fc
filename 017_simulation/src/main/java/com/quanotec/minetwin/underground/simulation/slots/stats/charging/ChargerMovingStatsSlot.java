/*
 * Marks a charger's moving period for a charging task; it adds no state beyond its base, and copy
 * builds a new slot for the same charger and task.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.charging;

import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;

public class ChargerMovingStatsSlot extends ChargerStatsSlot implements MovingStatsSlot {

	public ChargerMovingStatsSlot(Charger equipment, ChargingTask chargingSlot) {
		super(equipment, chargingSlot);
	}

	@Override
	public ChargerMovingStatsSlot copy() {
		return new ChargerMovingStatsSlot(getEquipment(), getChargingTask());
	}

}
