/*
 * Represents a charging task as a schedule slot with a begin and an end time, and places it on the
 * road graph at the task's active mining front feature. The slot stores no positions of its own:
 * both ends are read through the task on every call.
 */
package com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;

public class ChargingScheduleSlot extends GraphAgentScheduleSlot<ChargingTask>{

    public ChargingScheduleSlot(double beginTime, double endTime, ChargingTask task) {
        super(beginTime, endTime, task);
    }

    /**
     * Begin of the front feature the task holds at call time, so it changes if the task's active
     * feature changes.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBeginPosition() {
        return getTask().getActiveMiningFrontFeature().getBeginPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getEndPosition() {
        // Same feature as the begin position, so both ends of the slot always lie on one front
        // feature.
        return getTask().getActiveMiningFrontFeature().getEndPosition();
    }
    
}
