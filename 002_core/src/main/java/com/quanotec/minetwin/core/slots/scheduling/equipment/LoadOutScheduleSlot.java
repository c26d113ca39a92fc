/*
 * A graph agent slot for a load-out task. Its begin and end positions are both the outbound
 * position of the task's loading location, so the slot starts and ends at the same point on the
 * road graph.
 */
package com.quanotec.minetwin.core.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.tasks.LoadOutTask;

public class LoadOutScheduleSlot extends GraphAgentScheduleSlot<LoadOutTask> {

    public LoadOutScheduleSlot(double beginTime, double endTime, LoadOutTask task) {
        super(beginTime, endTime, task);
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        // This is read from the task on every call, so it follows the task's current loading
        // location.
        return getTask().getLoadingLocation().getOutboundPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        return getTask().getLoadingLocation().getOutboundPosition();
    }

}
