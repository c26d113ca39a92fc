/*
 * Represents a shuttling task as a schedule slot from the source's outbound position to the
 * inbound position of the task's current destination. Both ends are read from the task on each
 * call, so the end moves when the task's destination changes.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttlingTask;

public class ShuttlingScheduleSlot extends GraphAgentScheduleSlot<ShuttlingTask>{

    public ShuttlingScheduleSlot(double beginTime, double endTime, ShuttlingTask task) {
        super(beginTime, endTime, task);
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        // The source's outbound side is the point the shuttle leaves from.
        return getTask().getSource().getOutboundPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        return getTask().getCurrentDestination().getInboundPosition();
    }
    
}
