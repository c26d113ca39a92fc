/*
 * Stats slot marking equipment idle time. As an IdlingSlot class, it is dropped from non-idle
 * totals in AggregatedEquipmentStatsSlot.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.equipment.Equipment;

public class EquipmentIdlingStatsSlot<E extends Equipment> extends EquipmentStatsSlot<E> implements IdlingSlot {
	
	public EquipmentIdlingStatsSlot(E equipment) {
		super(equipment);
	}
		
	@Override
	public EquipmentIdlingStatsSlot<E> copy() {
		return new EquipmentIdlingStatsSlot<E>(getEquipment());
	}

}
