package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;

/**
 * Represents a scaling task as a schedule slot placed along the task's active mining front
 * feature. No positions are cached in the slot; both getters go through the task on every call and
 * return that feature's begin and end.
 */
public class ScalingScheduleSlot extends GraphAgentScheduleSlot<ScalingTask>{

    public ScalingScheduleSlot(double beginTime, double endTime, ScalingTask task) {
        super(beginTime, endTime, task);
    }

    /**
     * Begin of the feature; the end getter below reads the same feature.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        return getTask().getActiveMiningFrontFeature().getBeginPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        return getTask().getActiveMiningFrontFeature().getEndPosition();
    }
    
}
