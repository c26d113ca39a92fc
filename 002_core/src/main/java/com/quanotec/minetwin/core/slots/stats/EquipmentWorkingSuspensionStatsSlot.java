/*
 * Stats slot for periods when an equipment's work is suspended, tagged UnscheduledSlot but holding
 * no event of its own.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.equipment.Equipment;

public class EquipmentWorkingSuspensionStatsSlot<E extends Equipment> extends EquipmentStatsSlot<E> implements UnscheduledSlot {

	public EquipmentWorkingSuspensionStatsSlot(E equipment) {
		super(equipment);
	}

	/**
	 * Fresh open slot for the same equipment; bounds are not copied.
	 */
	@Override
	public EquipmentWorkingSuspensionStatsSlot<E> copy() {
		return new EquipmentWorkingSuspensionStatsSlot<E>(getEquipment());
	}

}
