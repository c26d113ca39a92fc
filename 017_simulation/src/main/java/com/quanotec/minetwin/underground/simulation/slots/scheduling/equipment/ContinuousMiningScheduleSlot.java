/*
 * Represents a continuous mining task as a schedule slot, placing it at the begin and end of the
 * task's active mining front feature. Neither position is stored in the slot; each getter asks the
 * task again, so the result follows the feature the task holds at that time.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;

public class ContinuousMiningScheduleSlot extends GraphAgentScheduleSlot<ContinuousMiningTask>{

    public ContinuousMiningScheduleSlot(double beginTime, double endTime, ContinuousMiningTask task) {
        super(beginTime, endTime, task);
    }

    /**
     * Begin of the active front feature, which pairs with the end position of the same feature
     * below.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        return getTask().getActiveMiningFrontFeature().getBeginPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        return getTask().getActiveMiningFrontFeature().getEndPosition();
    }
    
}
