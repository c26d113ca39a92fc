/*
 * Stats slot for an equipment failure interval. The Failure serves as the stoppage type, and its
 * repair cost as the stoppage cost.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Failure;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.equipment.Equipment;

public class EquipmentFailureStatsSlot<E extends Equipment> extends EquipmentStatsSlot<E> implements FailureStatsSlot {
	
	protected Failure failure;
	
	public EquipmentFailureStatsSlot(E equipment, Failure failure) {
		super(equipment);
		this.failure = failure;
	}

	@Override
	public Failure getFailure() {
		return failure;
	}
	
	/**
	 * The Failure object itself is the Stoppage here, whereas the unscheduled slots ask their
	 * event for one.
	 */
	@Override
	public Stoppage getStoppageType() {
		return failure;
	}

	@Override
	public double getStoppageCost() {
		return failure.getRepairCost();
	}
			
	/**
	 * Fresh open slot sharing the same equipment and failure; bounds are not copied.
	 */
	@Override
	public EquipmentFailureStatsSlot<E> copy() {
		return new EquipmentFailureStatsSlot<E>(getEquipment(), failure);
	}

}
