/*
 * Graph-agent stats slot marking idle time. As an IdlingSlot class, it is dropped from non-idle
 * totals in AggregatedEquipmentStatsSlot. The node and arc type parameters carry only into the
 * copy's type.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.minetwin.core.equipment.Equipment;

public class GraphAgentIdlingStatsSlot<N extends AgentGraphNode, A extends AgentGraphArc,E extends Equipment> extends GraphAgentStatsSlot<E> implements IdlingSlot {

	public GraphAgentIdlingStatsSlot(E equipment) {
	super(equipment);
	}

	@Override
	public GraphAgentIdlingStatsSlot<N, A, E> copy() {
		return new GraphAgentIdlingStatsSlot<N, A, E>(getEquipment());
	}

}
