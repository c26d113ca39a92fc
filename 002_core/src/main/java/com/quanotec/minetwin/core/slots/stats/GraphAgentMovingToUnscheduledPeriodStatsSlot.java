package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.minetwin.core.UnscheduledEvent;
import com.quanotec.minetwin.core.equipment.Equipment;

/**
 * Slot that is used to record periods of graph agent's movement from her coordinate to 
 * the node where unscheduled parking happens.
 * Agent is moving to the node with unscheduled parking.
 * Unscheduled maintenance cannot start until the agent reaches this node.
 *
 * @param <E> equipment type
 */
public class GraphAgentMovingToUnscheduledPeriodStatsSlot<E extends Equipment>
        extends GraphAgentStatsSlot<E>
        implements UnscheduledSlot, CheckedDurationSlot {

    /**
     * The event whose parking node the agent is driving to. Copies share the same object.
     */
    protected UnscheduledEvent unscheduledEvent;

    public GraphAgentMovingToUnscheduledPeriodStatsSlot(
            E equipment, UnscheduledEvent unscheduledEvent) {
        super(equipment);
        this.unscheduledEvent = unscheduledEvent;
    }

    public UnscheduledEvent getUnscheduledEvent() {
        return unscheduledEvent;
    }

    /**
     * @return A copy of this statistics slot that is bound to the same equipment.
     */
    @Override
    public GraphAgentMovingToUnscheduledPeriodStatsSlot<E> copy() {
        // The copy takes the agent's current position and distance as its begin values. This
        // slot's begin values are not carried over.
        return new GraphAgentMovingToUnscheduledPeriodStatsSlot<>(getEquipment(), unscheduledEvent);
    }

}
