/*
 * Graph-agent stats slot for time after decommissioning, taking its stoppage type and cost from
 * the UnscheduledEvent it was built with.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.UnscheduledEvent;
import com.quanotec.minetwin.core.equipment.Equipment;

public class GraphAgentAfterDecommissioningStatsSlot<E extends Equipment> extends GraphAgentStatsSlot<E> implements UnscheduledStatsSlot {
	
	protected UnscheduledEvent unscheduledEvent;

	public GraphAgentAfterDecommissioningStatsSlot(E equipment, UnscheduledEvent unscheduledEvent) {
		super(equipment);
		this.unscheduledEvent = unscheduledEvent;
	}
	
	/**
	 * Read through the event on each call, so a null event throws here and in getStoppageCost().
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
	 * Fresh slot from the same equipment and event; this slot's bounds and closed state are not
	 * carried over.
	 */
	@Override
	public GraphAgentAfterDecommissioningStatsSlot<E> copy() {
		return new GraphAgentAfterDecommissioningStatsSlot<E>(getEquipment(),	unscheduledEvent);
	}
	
}
