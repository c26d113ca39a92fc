/*
 * Schedules one train task and derives its rail endpoints: the begin position is the first
 * source's outbound rail position, and the end is the first destination's inbound one.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.block;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;

public class TrainScheduleSlot extends GraphAgentScheduleSlot<TrainTask> {
    public TrainScheduleSlot(double beginTime, double endTime, TrainTask task) {
        super(beginTime, endTime, task);
    }

    /**
     * Expects the task to have at least one source; getEndPosition likewise expects at least one
     * destination.
     */
    public GeometricGraphPosition<RailNode, RailGraphArc> getBeginPosition(){
        return getTask().getSources().getFirst().getOutboundRailPosition();
    }

    public GeometricGraphPosition<RailNode, RailGraphArc> getEndPosition(){
        return getTask().getDestinations().getFirst().getInboundRailPosition();
    }
}
