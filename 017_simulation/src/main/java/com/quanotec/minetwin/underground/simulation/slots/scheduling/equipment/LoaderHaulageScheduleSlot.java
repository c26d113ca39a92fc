/*
 * Represents a loader haulage task as a schedule slot from the loading location's outbound side to
 * the inbound side of the task's current destination. Both are read through the task on each call,
 * so a change of destination moves the slot's end.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;

public class LoaderHaulageScheduleSlot extends GraphAgentScheduleSlot<LoaderHaulageTask>{

    public LoaderHaulageScheduleSlot(double beginTime, double endTime, LoaderHaulageTask task) {
        super(beginTime, endTime, task);
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        // Begin uses the outbound position of the loading point, the side a loader leaves by.
        return getTask().getLoadingLocation().getOutboundPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        // Tracks the task's current destination, not a fixed one, and takes its inbound side.
        return getTask().getCurrentDestination().getInboundPosition();
    }
    
}
