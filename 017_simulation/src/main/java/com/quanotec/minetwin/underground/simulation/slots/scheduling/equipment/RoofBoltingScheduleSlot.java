package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;

/**
 * Represents a roof bolting task as a schedule slot located on the task's active mining front
 * feature. Begin and end are not stored; each getter reads them from that feature through the
 * task, so they reflect the feature held at call time.
 */
public class RoofBoltingScheduleSlot extends GraphAgentScheduleSlot<RoofBoltingTask>{

    public RoofBoltingScheduleSlot(double beginTime, double endTime, RoofBoltingTask task) {
        super(beginTime, endTime, task);
    }

    /**
     * Begin point of the active front feature; the end comes from the same feature.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        return getTask().getActiveMiningFrontFeature().getBeginPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        return getTask().getActiveMiningFrontFeature().getEndPosition();
    }
    
}
