/*
 * Base task typed by equipment kind; the constructor forwards every argument to Task unchanged.
 */
package com.quanotec.minetwin.core.tasks;

import com.quanotec.minetwin.core.equipment.Equipment;

public abstract class EquipmentTask<E extends Equipment> extends Task {

	public EquipmentTask(int id, double beginTime, double endTime, double maxWorkAmount, E equipment) {
		super(id, beginTime, endTime, maxWorkAmount, equipment);
	}

	@SuppressWarnings("unchecked")
	@Override
	public E equipment() {
		// Unchecked cast that rests on the constructor having received an E.
		return (E) super.equipment();
	}
}
