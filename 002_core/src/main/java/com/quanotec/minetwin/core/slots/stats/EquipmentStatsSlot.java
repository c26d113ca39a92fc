/*
 * Base for per-equipment stats slots. Each one starts at the equipment's current time and stays
 * open, its end following the equipment clock until it is closed. It also reports its equipment as
 * a one-element list and prints its bounds.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.utils.format.Formats;

import java.util.Collections;
import java.util.List;

public abstract class EquipmentStatsSlot<E extends Equipment> extends ExtendableStatsSlot implements EquipmentsSlot {
	
	protected E equipment;

	protected EquipmentStatsSlot(E equipment) {
		// equipment.time() is read once for the start, while equipment::time is kept so the end
		// follows the clock; a null equipment throws here.
		super(equipment.time(), equipment::time);
		this.equipment = equipment;
	}

	public E getEquipment() {
		return equipment;
	}
	
	/**
	 * The singleton list is immutable, so equipment cannot be added through it.
	 */
	@Override
	public List<Equipment> getEquipments() {
		return Collections.singletonList(getEquipment());
	}
	
	@Override
	public String toString() {
		return "["
				+ Formats.getDefaultFormats().twoDecimals(beginTime())
				+ " -> "
				+ Formats.getDefaultFormats().twoDecimals(endTime())
				+ " "
				+ getClass().getSimpleName()
				+ "]";
	}
}
