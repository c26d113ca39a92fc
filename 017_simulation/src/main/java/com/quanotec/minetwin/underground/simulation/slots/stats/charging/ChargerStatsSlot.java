/*
 * Abstract base for charger statistics slots. It binds the charger to one charging task and, at
 * construction, captures that task's active mining-front feature, through which the slot reports
 * its mining front.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.charging;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;

public abstract class ChargerStatsSlot extends GraphAgentStatsSlot<Charger>
		implements MiningFrontSlot, CheckedDurationSlot {

	protected ChargingTask chargingTask;
	protected ChargingStopeFeature chargingStopeFeature;

	public ChargerStatsSlot(Charger equipment, ChargingTask chargingTask) {
		super(equipment);
		this.chargingTask = chargingTask;
		// Captured once, so miningFront keeps using this feature even if the task's active feature
		// later changes.
		this.chargingStopeFeature = chargingTask.getActiveMiningFrontFeature();
	}

	public ChargingTask getChargingTask() {
		return chargingTask;
	}

	public ChargingStopeFeature getChargingStopeFeature() {
		return chargingStopeFeature;
	}

	@Override
	public MiningFront miningFront() {
		return chargingStopeFeature.getMiningFront();
	}

}
