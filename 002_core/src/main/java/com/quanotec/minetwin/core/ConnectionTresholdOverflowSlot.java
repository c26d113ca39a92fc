/*
 * A statistics slot that records a blocked equipment together with a bunker capacity. It starts at
 * the given time, and the blocked equipment's time method is its clock.
 */
package com.quanotec.minetwin.core;

import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;

public class ConnectionTresholdOverflowSlot<E extends Equipment> extends ExtendableStatsSlot {

	private E blockedEquipment;
	private double bunkerCapacity;

	public ConnectionTresholdOverflowSlot(E blockedEquipment, double beginTime, double bunkerCapacity) {
		// The method reference binds the equipment now, so a null equipment throws
		// NullPointerException here, but time is only called later, when the slot uses it.
		super(beginTime, blockedEquipment::time);
		this.blockedEquipment = blockedEquipment;
		this.bunkerCapacity = bunkerCapacity;
	}

	public E getBlockedEquipment() {
		return blockedEquipment;
	}

	public double getBunkerCapacity() {
		return bunkerCapacity;
	}
}
