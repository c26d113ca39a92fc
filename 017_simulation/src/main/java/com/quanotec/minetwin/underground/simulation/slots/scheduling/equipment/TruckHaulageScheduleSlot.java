/*
 * Represents a truck haulage task as a schedule slot from the source's outbound position to the
 * inbound position of the task's current destination. Neither end is stored in the slot; both are
 * looked up through the task on every call.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;

public class TruckHaulageScheduleSlot extends GraphAgentScheduleSlot<TruckHaulageTask>{

    public TruckHaulageScheduleSlot(double beginTime, double endTime, TruckHaulageTask task) {
        super(beginTime, endTime, task);
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        // Outbound side of the source, where the haul begins.
        return getTask().getSource().getOutboundPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        // Follows the task's current destination, so a reassigned destination changes this end
        // point.
        return getTask().getCurrentDestination().getInboundPosition();
    }
    
}
