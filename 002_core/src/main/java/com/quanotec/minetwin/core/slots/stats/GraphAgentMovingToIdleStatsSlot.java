/*
 * Graph-agent stats slot for moving to idle. As a CheckedDurationSlot, its default limit is three
 * times getEquipment().day().
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.equipment.Equipment;

public class GraphAgentMovingToIdleStatsSlot<E extends Equipment> extends GraphAgentStatsSlot<E> implements CheckedDurationSlot {

	public GraphAgentMovingToIdleStatsSlot(E equipment) {
		super(equipment);
	}

	@Override
	public GraphAgentMovingToIdleStatsSlot<E> copy() {
		return new GraphAgentMovingToIdleStatsSlot<E>(getEquipment());
	}

}
