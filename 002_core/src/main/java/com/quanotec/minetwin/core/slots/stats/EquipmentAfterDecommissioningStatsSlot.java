/*
 * Stats slot for an equipment's time after decommissioning. Its stoppage type and cost are read
 * from the UnscheduledEvent it was built with.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.UnscheduledEvent;
import com.quanotec.minetwin.core.equipment.Equipment;

public class EquipmentAfterDecommissioningStatsSlot<E extends Equipment> extends EquipmentStatsSlot<E> implements UnscheduledStatsSlot {
	
	protected UnscheduledEvent unscheduledEvent;

	public EquipmentAfterDecommissioningStatsSlot(E equipment, UnscheduledEvent unscheduledEvent) {
		super(equipment);
		this.unscheduledEvent = unscheduledEvent;
	}
	
	/**
	 * Both stoppage accessors go through the event on each call, so a null event makes them throw.
	 */
	@Override
	public Stoppage getStoppageType() {
		return unscheduledEvent.getStoppage();
	}

	@Override
	public double getStoppageCost() {
		return unscheduledEvent.getCost();
	}
	
	@Override
	public UnscheduledEvent getUnscheduledEvent() {
		return unscheduledEvent;
	}

	/**
	 * Builds a fresh open slot from the same equipment and event; the source's bounds and closed
	 * state are not carried over.
	 */
	@Override
	public EquipmentAfterDecommissioningStatsSlot<E> copy() {
		return new EquipmentAfterDecommissioningStatsSlot<E>(getEquipment(),	unscheduledEvent);
	}
	
}
