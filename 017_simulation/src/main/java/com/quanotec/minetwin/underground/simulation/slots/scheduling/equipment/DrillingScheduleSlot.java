package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingTask;

/**
 * Represents a drilling task as a schedule slot spanning the task's active mining front feature.
 * The slot keeps only times and the task, and both positions are looked up through the task's
 * current feature on every call.
 */
public class DrillingScheduleSlot extends GraphAgentScheduleSlot<DrillingTask>{

    public DrillingScheduleSlot(double beginTime, double endTime, DrillingTask task) {
        super(beginTime, endTime, task);
    }

    /**
     * Begin and end always come from the same feature object, read fresh on each call.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        return getTask().getActiveMiningFrontFeature().getBeginPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        return getTask().getActiveMiningFrontFeature().getEndPosition();
    }
    
}
